package com.mellario.flashplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sound players of the engine: one MediaPlayer for each started sound, read from the assets or
 * from the sdcard.
 */
public class FlashplayerAudio {

	private static final String TAG = "FlashPlayer.Audio";

	/** A sound as the engine asks for it. */
	public static class AudioInfo {
		/** Path in the assets, or under the sdcard. */
		public String AudioURL;
		/** 0 - 100. */
		public int volume;
		/** Times to play (at least once); a negative count loops until stopped. */
		public int loopCount;
		/** A unique sound is not started again while it plays. */
		public boolean UniquePlaying;
		/** NATIVE_RESOURCE_FROM_ASSET or NATIVE_RESOURCE_FROM_SDCARD. */
		public int srcDomin;
	}

	/** One start of a sound: the same AudioInfo started twice is two plays. */
	private static class Play {
		final AudioInfo info;
		final MediaPlayer player;
		int playsLeft;
		boolean paused;

		Play(AudioInfo info, MediaPlayer player) {
			this.info = info;
			this.player = player;
		}
	}

	private Context mContext;

	private List<Play> mPlayers = new ArrayList<Play>();

	public FlashplayerAudio(Context context) {
		mContext = context;
	}

	public AudioInfo CreateAudioInfo() {
		return new AudioInfo();
	}

	/**
	 * A unique sound is skipped while any listed play has the same AudioURL, whatever its source;
	 * paused plays count too.
	 */
	public synchronized void startSoundPlayer(final AudioInfo info) {
		if (info.UniquePlaying) {
			for (Play playing : mPlayers) {
				if (playing.info.AudioURL.equals(info.AudioURL)) {
					return;
				}
			}
		}
		MediaPlayer player = new MediaPlayer();
		try {
			if (FlashplayerConst.NATIVE_RESOURCE_FROM_ASSET == info.srcDomin) {
				AssetFileDescriptor afd = mContext.getAssets().openFd(
						info.AudioURL);
				player.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				// setDataSource has already taken the descriptor, so the asset handle can be
				// closed here.
				afd.close();
			} else {
				// For the sdcard, AudioURL is relative to the external storage root.
				player.setDataSource(new File(Environment
						.getExternalStorageDirectory(), info.AudioURL)
						.getPath());
			}
			player.prepare();
		} catch (Exception e) {
			Log.e(TAG, "can't play " + info.AudioURL, e);
			// A sound that fails to load or prepare is logged and skipped, but its player must
			// still be released.
			player.release();
			return;
		}
		// 0 - 100 maps to 0.0 - 1.0, e.g. 50 gives 0.5.
		float volume = info.volume / 100f;
		player.setVolume(volume, volume);
		player.setLooping(info.loopCount < 0);
		final Play play = new Play(info, player);
		// Example: loopCount 3 plays three times (3, 2, 1 left), and 0 or 1 plays once. A negative
		// count loops inside the player, which stays listed until it is stopped.
		play.playsLeft = info.loopCount;
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// This runs from the player's callback, so it takes the same lock as the public
				// methods that change mPlayers.
				synchronized (FlashplayerAudio.this) {
					if (--play.playsLeft > 0) {
						mp.start();
					} else {
						release(play);
					}
				}
			}
		});
		mPlayers.add(play);
		player.start();
	}

	public synchronized void stopSoundPlayer(String url, int source) {
		// Iterate over a copy because release removes entries from mPlayers. Both URL and source
		// must match.
		for (Play play : new ArrayList<Play>(mPlayers)) {
			if (play.info.AudioURL.equals(url) && play.info.srcDomin == source) {
				release(play);
			}
		}
	}

	public synchronized void StopAll() {
		for (Play play : new ArrayList<Play>(mPlayers)) {
			release(play);
		}
	}

	public synchronized void PauseAll() {
		for (Play play : mPlayers) {
			// Only plays running now are marked, so ResumeAll never starts one that was not
			// playing.
			if (play.player.isPlaying()) {
				play.player.pause();
				play.paused = true;
			}
		}
	}

	public synchronized void ResumeAll() {
		for (Play play : mPlayers) {
			if (play.paused) {
				play.player.start();
				play.paused = false;
			}
		}
	}

	/**
	 * This matches by URL across every source; info.volume keeps its old value.
	 */
	public synchronized void SetSoundPlayerVolume(String url, int volume) {
		for (Play play : mPlayers) {
			if (play.info.AudioURL.equals(url)) {
				play.player.setVolume(volume / 100f, volume / 100f);
			}
		}
	}

	/**
	 * Stops and frees every player; the object can still start new sounds afterwards.
	 */
	public void releasePlayer() {
		StopAll();
	}

	/**
	 * The caller holds the lock; afterwards the Play is unlisted and its player can no longer be
	 * used.
	 */
	private void release(Play play) {
		play.player.stop();
		play.player.release();
		mPlayers.remove(play);
	}
}
