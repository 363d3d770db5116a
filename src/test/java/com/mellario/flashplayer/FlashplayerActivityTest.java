/*
 * Robolectric tests that drive the game screen by sending engine commands through the shadow's
 * sendCommand, then check what the activity did: media players, sensor listeners, dialogs, started
 * intents, and the Java commands it posted back, which the shadow records in its static lists.
 * Before each test, start resets those lists, mounts an SD card with free space, starts a local
 * proxy server, reports a Wi-Fi connection, registers an accelerometer and MediaPlayer hooks, and
 * only then builds the activity. send lets posted work run after each command, and await polls for
 * answers that network threads deliver later. stop shuts the server and destroys the screen unless
 * the test already did.
 */
package com.mellario.flashplayer;

import static com.mellario.flashplayer.FlashplayerConst.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stubs.engine.ShadowFlashplayerActivity.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;

import cn.uc.gamesdk.UCGameSDK;

import com.mellario.flashplayer.FlashplayerAudio.AudioInfo;
import com.mellario.freesky.basic.BasicUtil;
import com.mellario.sdkproxy.entry.AppContext;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.engine.ShadowFlashplayerActivity;
import stubs.proxy.ProxyServer;

@RunWith(RobolectricTestRunner.class)
public class FlashplayerActivityTest {
	ActivityController<FlashplayerActivity> ctl;
	FlashplayerActivity a;
	ShadowSensorManager sensors;
	ProxyServer server;
	/**
	 * Filled by the create listener in the order the activity builds players, so index 0 is the
	 * first player made in the test; the sound tests count on this order.
	 */
	final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void start() throws Exception {
		// The tests index the shadow's recorded lists from zero, so they are reset before the
		// activity is built and anything is sent.
		ShadowFlashplayerActivity.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Free-space figures are registered for both the SD card and the data directory so that
		// any space check the activity makes finds room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
		// The server must be running before setup, because onCreate already works through the SDK
		// chain that talks to it.
		server = ProxyServer.start();
		server.writeUrlManager();
		Context app = RuntimeEnvironment.getApplication();
		// on wifi, so the requests take no mobile proxy
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// the SD card outlives a test
		BasicUtil.getFile("report.log").delete();
		BasicUtil.getFile("update.json").delete();
		sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Each data source reports a 1000 ms duration and no preparation delay, so a player can be
		// prepared and started within one idle.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
		// setup takes the activity through create, start and resume, so every test begins with a
		// resumed screen.
		ctl = Robolectric.buildActivity(FlashplayerActivity.class).setup();
		a = ctl.get();
	}

	@After
	public void stop() {
		// The server goes first so that no request from the screen's teardown gets an answer.
		server.stop();
		// SdkProxy's plug-in outlives the test's application: the screen unregisters its receiver
		if (!a.isDestroyed())
			ctl.destroy();
	}

	/**
	 * Returns what the command returned; the idle afterwards lets handler posts made by the
	 * command run before the test asserts.
	 */
	int send(int command, int p1, int p2, String s1, String s2, Object o) throws Exception {
		int r = sendCommand(command, p1, p2, s1, s2, o);
		idle();
		return r;
	}

	void idle() {
		// Advances the paused main looper's clock by 20 ms and runs every task due by then,
		// including delayed ones.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Runs the main looper until the n-th Java command (network answers come from threads). */
	Object[] await(int n) throws Exception {
		// At most 500 rounds of a 10 ms sleep, about five seconds; if the answer never comes, the
		// get below throws instead of returning null.
		for (int i = 0; i < 500 && javaCommands.size() < n; i++) {
			idle();
			Thread.sleep(10);
		}
		// n counts from one, so await(1) is the first Java command of the test.
		return javaCommands.get(n - 1);
	}

	String report() throws Exception {
		return new String(Files.readAllBytes(BasicUtil.getFile("report.log").toPath()), "UTF-8");
	}

	Object[] lastJava() {
		return javaCommands.get(javaCommands.size() - 1);
	}

	/**
	 * A fresh AudioInfo with volume 50 and one loop; the test sets only the URL and lets the
	 * activity choose the source.
	 */
	AudioInfo info(String url) {
		AudioInfo i = new FlashplayerAudio(a).CreateAudioInfo();
		i.AudioURL = url;
		i.volume = 50;
		i.loopCount = 1;
		return i;
	}

	/**
	 * The data source a player should hold for a file under the SD card root, to compare with
	 * players.get(i).getDataSource().
	 */
	DataSource sd(String url) {
		return DataSource.toDataSource(new File(Environment.getExternalStorageDirectory(), url).getPath());
	}

	@Test
	public void startPauseResumeDestroy() throws Exception {
		// The first engine init receives the activity, its assets, 1 and the asset source as its
		// resource kind.
		assertEquals(Arrays.asList(a, a.getAssets(), 1, NATIVE_RESOURCE_FROM_ASSET), Arrays.asList(inits.get(0)));
		assertTrue(a.relativeLayout.getChildAt(0) instanceof PlasmaView);
		assertTrue(report().contains("sdkProxy_init"));
		// no update server answered
		assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
		// Player 0: one loop at volume 50, so the pause and resume below have a started player to
		// act on.
		send(NATIVE_COMMAND_STARTSOUNDPLAYER, 1, 50, "a.mp3", null, null);
		send(NATIVE_COMMAND_STARTSENSOR, 0, 0, null, null, null);
		ctl.pause();
		assertEquals(State.PAUSED, players.get(0).getState());
		assertFalse(sensors.hasListener(a));
		ctl.resume();
		assertEquals(State.STARTED, players.get(0).getState());
		assertTrue(sensors.hasListener(a));
		// One entry per resume or pause the screen passed: setup's resume, then ctl.pause, then
		// ctl.resume.
		assertEquals(Arrays.asList(1, 0, 1), systemEvents);
		ctl.pause().stop().destroy();
		// (?s) lets . match line breaks, so the lifecycle entries only need to appear in this
		// order, on any lines.
		assertTrue(report().matches("(?s).*onCreate.*onResume.*onPause.*onResume.*onPause.*onDestroy.*"));
	}

	@Test
	public void editDialog() throws Exception {
		send(NATIVE_COMMAND_STARTEDIT, 0, 0, "abc", null, null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("abc", a.inputServer.getText().toString());
		a.inputServer.setText("xyz");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// OK posts the edit-exit command with 1 and the edited text, not the text the engine sent.
		assertArrayEquals(new Object[] { JAVA_COMMAND_EXITEDIT, 1, 0, "xyz" }, lastJava());
		send(NATIVE_COMMAND_STARTEDIT, 0, 0, "abc", null, null);
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// Cancel posts 0 and no text.
		assertArrayEquals(new Object[] { JAVA_COMMAND_EXITEDIT, 0, 0, null }, lastJava());
	}

	@Test
	public void loginThenFinish() throws Exception {
		send(NATIVE_COMMAND_GAME_LOGIN, 0, 0, null, null, null);
		// Login answers from a network thread, hence await rather than lastJava.
		Object[] answer = await(1);
		String id = AppContext.get("skyId");
		// The answer joins the stored sky id with the player and channel names built from it and
		// the app id, comma separated.
		assertArrayEquals(new Object[] { JAVA_COMMAND_GAMEALOGIN_INITADVCALLBACK, 0, 0,
				id + ",player" + id + ",uc" + id + ",YOUR_APP_ID" }, answer);
		send(NATIVE_COMMAND_STARTSOUNDPLAYER, 1, 50, "a.mp3", null, null);
		send(NATIVE_COMMAND_STARTSENSOR, 0, 0, null, null, null);
		// Finish must end player 0, drop the sensor listener, clear the engine, finish the screen
		// and clear the UC session, all checked below.
		send(NATIVE_COMMAND_FINISH, 0, 0, null, null, null);
		assertEquals(State.END, players.get(0).getState());
		assertFalse(sensors.hasListener(a));
		assertNull(engine);
		assertTrue(a.isFinishing());
		assertNull(UCGameSDK.defaultSDK().getSid());
	}

	@Test
	public void failedLogin() throws Exception {
		// With the server stopped before the login, the answer is -1 and carries no text.
		server.stop();
		send(NATIVE_COMMAND_GAME_LOGIN, 0, 0, null, null, null);
		assertArrayEquals(new Object[] { JAVA_COMMAND_GAMEALOGIN_INITADVCALLBACK, -1, 0, null }, await(1));
	}

	@Test
	public void downloadAndActiveReport() throws Exception {
		// update.json is written before the command, since the download command reads it for the
		// new version and URL shown in the toast.
		Files.write(BasicUtil.getFile("update.json").toPath(), "{version:2,url:'http://127.0.0.1/app.apk'}".getBytes());
		send(NATIVE_COMMAND_GAME_DOWNLOAD, 0, 0, null, null, null);
		assertEquals("发现新版本 2：http://127.0.0.1/app.apk", ShadowToast.getTextOfLatestToast());
		send(NATIVE_COMMAND_GAME_ACTIVEREPORT, 0, 0, null, null, null);
		assertTrue(report().contains("userReportActive"));
	}

	@Test
	public void sounds() throws Exception {
		// with a prepared AudioInfo: from the engine's resource folder (the assets), or the sdcard when strData2 is set
		AudioInfo asset = info("a.mp3"), card = info("b.mp3");
		send(NATIVE_COMMAND_STARTSOUNDPLAYER, 0, 0, null, null, asset);
		// strData2 is non-null, so this plays from the SD card and becomes player 1.
		send(NATIVE_COMMAND_STARTSOUNDPLAYER, 0, 0, null, "sd", card);
		// the same prepared AudioInfo started again while it plays is a second play
		send(NATIVE_COMMAND_STARTSOUNDPLAYER, 0, 0, null, "sd", card);
		assertEquals(NATIVE_RESOURCE_FROM_ASSET, asset.srcDomin);
		assertEquals(NATIVE_RESOURCE_FROM_SDCARD, card.srcDomin);
		assertEquals(sd("b.mp3"), players.get(1).getDataSource());
		assertEquals(0.5f, players.get(1).getLeftVolume(), 0);
		// without: param1 loops, param2 volume, from the sdcard
		send(NATIVE_COMMAND_STARTSOUNDPLAYER, 2, 80, "c.mp3", null, null);
		// Players 0 to 2 came from the prepared infos, so the plain command above made player 3.
		ShadowMediaPlayer c = players.get(3);
		assertEquals(sd("c.mp3"), c.getDataSource());
		// The volume parameter is scaled by 1/100: 80 gives 0.8f, as 50 gave 0.5f above.
		assertEquals(0.8f, c.getLeftVolume(), 0);
		c.invokeCompletionListener();
		// Two loops: the first completion restarts the player, the second ends it.
		assertEquals(State.STARTED, c.getState());
		c.invokeCompletionListener();
		assertEquals(State.END, c.getState());
		// unique: no second player while it plays
		send(NATIVE_COMMAND_STARTUNIQUESOUNDPLAYER, 1, 50, "b.mp3", null, null);
		// b.mp3 from the unique command above matched player 1, which still plays, so it made no
		// player; this d.mp3 makes player 4.
		send(NATIVE_COMMAND_STARTUNIQUESOUNDPLAYER, 1, 50, "d.mp3", null, null);
		send(NATIVE_COMMAND_STARTUNIQUESOUNDPLAYER, 1, 50, "d.mp3", null, null);
		// Four players from before plus one d.mp3 player: the repeated unique d.mp3 and b.mp3 made
		// none.
		assertEquals(5, players.size());
		send(NATIVE_COMMAND_VOLUMECTRSOUNDPLAYER, 0, 30, "d.mp3", null, null);
		// Volume control finds the player by file name and sets 30 as 0.3f.
		assertEquals(0.3f, players.get(4).getLeftVolume(), 0);
		send(NATIVE_COMMAND_STOPALLSOUNDPLAYER, 0, 0, null, null, null);
		for (ShadowMediaPlayer p : players)
			assertEquals(State.END, p.getState());
	}

	@Test
	public void stopSoundSource() throws Exception {
		send(NATIVE_COMMAND_STARTSOUNDPLAYER, 1, 50, "x.mp3", null, null);
		// param1 sdcard: the engine's resource folder (the assets), or the sdcard when strData2 is set
		send(NATIVE_COMMAND_STOPSOUNDPLAYER, NATIVE_RESOURCE_FROM_SDCARD, 0, "x.mp3", null, null);
		// With param1 SD card and no strData2, the stop looks in the assets, so the SD-card player
		// 0 keeps playing.
		assertEquals(State.STARTED, players.get(0).getState());
		send(NATIVE_COMMAND_STOPSOUNDPLAYER, NATIVE_RESOURCE_FROM_SDCARD, 0, "x.mp3", "sd", null);
		assertEquals(State.END, players.get(0).getState());
		// any other param1: the sdcard
		send(NATIVE_COMMAND_STARTSOUNDPLAYER, 1, 50, "x.mp3", null, null);
		// Player 1 is the restart of x.mp3 above; an asset param1 stops from the SD card, which is
		// where it plays.
		send(NATIVE_COMMAND_STOPSOUNDPLAYER, NATIVE_RESOURCE_FROM_ASSET, 0, "x.mp3", null, null);
		assertEquals(State.END, players.get(1).getState());
	}

	@Test
	public void gesturesVibrateSensor() throws Exception {
		send(NATIVE_COMMAND_STARTGESTURE, 0, 0, null, null, null);
		// The gesture switch is a static flag on the activity class, so it also holds across
		// activity instances.
		assertTrue(FlashplayerActivity.SUPPORT_GESTURE);
		send(NATIVE_COMMAND_STOPGESTURE, 0, 0, null, null, null);
		assertFalse(FlashplayerActivity.SUPPORT_GESTURE);
		send(NATIVE_COMMAND_VIBRATOR, 300, 0, null, null, null);
		assertEquals(300, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		send(NATIVE_COMMAND_STARTSENSOR, 0, 0, null, null, null);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 1, 2, 3 }).build());
		// The engine receives the accelerometer values with x and y swapped: 1, 2, 3 arrive as 2,
		// 1, 3.
		assertArrayEquals(new float[] { 2, 1, 3 }, sensorEvents.get(0), 0);
		send(NATIVE_COMMAND_STOPSENSOR, 0, 0, null, null, null);
		assertFalse(sensors.hasListener(a));
	}

	@Test
	public void callbacksAndIntents() throws Exception {
		send(NATIVE_COMMAND_GAMECHARGE_PAYPOINT, 1, 0, "p1", "x", "tn");
		// The pay point answers at once, with -1 and a failure message, through lastJava without
		// await.
		assertArrayEquals(new Object[] { JAVA_COMMAND_GAMECHARGE_PAYPOINTCALLBACK, -1, 0, "支付失败" }, lastJava());
		send(NATIVE_COMMAND_GAME_USERCENTER, 0, 0, null, null, null);
		assertArrayEquals(new Object[] { JAVA_COMMAND_GAMEUSERCENTER_CALLBACK, -1, 0, null }, lastJava());
		send(NATIVE_COMMAND_GAME_SERVICE, 0, 0, "uid1", "role1", "zone1");
		assertArrayEquals(new Object[] { JAVA_COMMAND_GAMESERVICE_CALLBACK, 0, 0, null }, lastJava());
		// The service command opens the help screen and passes the role name from the second
		// string.
		Intent help = shadowOf(a).getNextStartedActivity();
		assertEquals("com.valsalio.sdk.im.MainActivity", help.getComponent().getClassName());
		assertEquals("role1", help.getStringExtra("roleName"));
		send(NATIVE_COMMAND_STARTWEBROWSER, 0, 0, "http://127.0.0.1/x", null, null);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://127.0.0.1/x", web.getDataString());
		// an unknown command is ignored
		assertEquals(0, send(0x7f, 0, 0, "x", null, null));
		// Three Java commands came from the pay, user-center and service commands; the unknown
		// command added none and started no activity.
		assertEquals(3, javaCommands.size());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void backKeyConfirmsExit() throws Exception {
		// Back does not finish at once; it opens a confirmation dialog with the texts checked
		// below.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog s = shadowOf(d);
		assertEquals(a.getString(com.valsalio.sdk.im.R.string.information), s.getTitle());
		assertEquals(a.getString(com.valsalio.sdk.im.R.string.confirm_exit), s.getMessage());
		assertEquals(a.getString(com.valsalio.sdk.im.R.string.button_ok), d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(a.getString(com.valsalio.sdk.im.R.string.button_cancel), d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// Cancel only closes the dialog; the screen keeps running.
		assertFalse(d.isShowing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// OK on the second dialog finishes the screen.
		assertTrue(a.isFinishing());
	}
}
