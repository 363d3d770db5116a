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

		MediaPlayer player;
		int playsLeft;
		boolean paused;
	}

	private Context mContext;

	private List<AudioInfo> mPlayers = new ArrayList<AudioInfo>();

	public FlashplayerAudio(Context context) {
		mContext = context;
	}

	public AudioInfo CreateAudioInfo() {
		return new AudioInfo();
	}

	public synchronized void startSoundPlayer(final AudioInfo info) {
		if (info.UniquePlaying) {
			for (AudioInfo playing : mPlayers) {
				if (playing.AudioURL.equals(info.AudioURL)) {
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
				afd.close();
			} else {
				player.setDataSource(new File(Environment
						.getExternalStorageDirectory(), info.AudioURL)
						.getPath());
			}
			player.prepare();
		} catch (Exception e) {
			Log.e(TAG, "can't play " + info.AudioURL, e);
			player.release();
			return;
		}
		float volume = info.volume / 100f;
		player.setVolume(volume, volume);
		player.setLooping(info.loopCount < 0);
		info.playsLeft = info.loopCount;
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				synchronized (FlashplayerAudio.this) {
					if (--info.playsLeft > 0) {
						mp.start();
					} else {
						release(info);
					}
				}
			}
		});
		info.player = player;
		mPlayers.add(info);
		player.start();
	}

	public synchronized void stopSoundPlayer(String url, int source) {
		for (AudioInfo info : new ArrayList<AudioInfo>(mPlayers)) {
			if (info.AudioURL.equals(url) && info.srcDomin == source) {
				release(info);
			}
		}
	}

	public synchronized void StopAll() {
		for (AudioInfo info : new ArrayList<AudioInfo>(mPlayers)) {
			release(info);
		}
	}

	public synchronized void PauseAll() {
		for (AudioInfo info : mPlayers) {
			if (info.player.isPlaying()) {
				info.player.pause();
				info.paused = true;
			}
		}
	}

	public synchronized void ResumeAll() {
		for (AudioInfo info : mPlayers) {
			if (info.paused) {
				info.player.start();
				info.paused = false;
			}
		}
	}

	public synchronized void SetSoundPlayerVolume(String url, int volume) {
		for (AudioInfo info : mPlayers) {
			if (info.AudioURL.equals(url)) {
				info.player.setVolume(volume / 100f, volume / 100f);
			}
		}
	}

	public void releasePlayer() {
		StopAll();
	}

	private void release(AudioInfo info) {
		info.player.stop();
		info.player.release();
		mPlayers.remove(info);
	}
}
