/*
 * Robolectric tests of the SdkProxyEntry plug-in and the static SdkProxy front the game screen
 * calls, run against the UC game SDK stub and a local proxy server. Answers reach Rec, a listener
 * of the test's own class that the plug-in calls by method name, and each answer is appended to
 * heard as a short string. Network answers come from other threads, so await runs the main looper
 * until the n-th answer. setUp starts the server, reports Wi-Fi, asks for landscape and clears the
 * stored sky id and token, so each test's login is its own.
 */
package com.mellario.sdkproxy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Environment;
import android.webkit.WebView;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.core.GlobalVars;

import com.mellario.freesky.basic.BasicUtil;
import com.mellario.freesky.basic.FsSdkBasic;
import com.mellario.sdkproxy.entry.AppContext;
import com.mellario.sdkproxy.entry.EnterGameForumListener;
import com.mellario.sdkproxy.entry.SdkProxyEntry;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.proxy.ProxyServer;

@RunWith(RobolectricTestRunner.class)
public class SdkProxyTest {
	private ProxyServer server;
	private Activity activity;
	private SdkProxyEntry entry = new SdkProxyEntry();
	/**
	 * Answers in arrival order; await and heard.get count on this order to tell which call
	 * answered.
	 */
	private final List<String> heard = new ArrayList<String>();

	/** A game's listener of its own class: the plug-in calls its methods by name. */
	public class Rec {
		public void onInitSuccess() { heard.add("init ok"); }
		public void onInitFailure(int c, String m) { heard.add("init " + c); }
		public void onLoginSuccess(String id, String name, String nick, String token) { heard.add("login " + id + " " + token); }
		public void onLoginFailure(int c, String m) { heard.add("login " + c); }
		/**
		 * Order is the type the plug-in hands back on success; its trade code is what the pay test
		 * checks.
		 */
		public void onPaySuccess(Object order) { heard.add("pay ok " + ((Order) order).tradeCode); }
		public void onPayFailure(int c, String m) { heard.add("pay " + c); }
		public void onCheckUpdateSuccess(boolean f, String url, String size, String ver) { heard.add("update " + f + " " + url + " " + size + " " + ver); }
		public void onCheckUpdateFailure(int c, String m) { heard.add("update " + c); }
		public void OnExitGameForumSuccess() { heard.add("forum ok"); }
		public void OnEnterGameForumFailure(int c, String m) { heard.add("forum " + c); }
		public void OnExitUserCenterSuccess() { heard.add("center ok"); }
		public void OnEnterUserCenterFailure(int c, String m) { heard.add("center " + c); }
	}
	private final Rec rec = new Rec();

	public static class Order {
		/**
		 * Field names and values are what the plug-in reads from the order; tradeCode stays null
		 * until a paid order succeeds.
		 */
		String orderCode = "o-1", amount = "600", title = "gems", description = "60 gems",
				callbackUrl = "http://127.0.0.1/cb", tradeCode;
	}

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 5000, 5000);
		server = ProxyServer.start();
		server.writeUrlManager();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// on wifi, so HttpUtil takes no mobile proxy
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
		// the game screen is declared landscape
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// AppContext is held at class level, so a login from an earlier test would otherwise still
		// be there.
		AppContext.put("skyId", null);
		AppContext.put("skyToken", null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper until the n-th answer is heard (network answers come from threads). */
	private String await(int n) throws InterruptedException {
		// At most 500 rounds of a 10 ms sleep, about five seconds, before the assert below fails
		// and lists what was heard.
		for (int i = 0; i < 500 && heard.size() < n; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue("heard " + heard, heard.size() >= n);
		// n counts from one.
		return heard.get(n - 1);
	}

	/** Shows the waiting dialog by broadcast, then closes it the same way; returns it. */
	private static Dialog waitingDialogByBroadcast(SdkProxyEntry plugin, Activity activity) {
		plugin.showWaitingDialog(activity);
		// The broadcast reaches the dialog's receiver only when the main looper runs, hence the
		// idle after both show and dismiss.
		ShadowLooper.idleMainLooper();
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		plugin.dismissWaitingDialog(activity);
		ShadowLooper.idleMainLooper();
		assertFalse(waiting.isShowing());
		return waiting;
	}

	private void initAndLogin() throws InterruptedException {
		entry.init(activity, rec);
		assertEquals("init ok", await(1));
		entry.login(activity, rec);
		// The login answer's ids vary per run, so only its prefix is checked.
		assertTrue(await(2).startsWith("login "));
	}

	@Test
	public void initHandsManifestAndOrientationToChannel() throws Exception {
		entry.init(activity, rec);
		assertEquals("init ok", await(1));
		assertSame(activity, FsSdkBasic.getActivity());
		// Game id, CP id and server id come from the manifest's meta-data, handed to the UC SDK's
		// game info.
		assertEquals(512, GlobalVars.gameInfo.getGameId());
		assertEquals(20, GlobalVars.gameInfo.getCpId());
		assertEquals(1, GlobalVars.gameInfo.getServerId());
		assertTrue(UCGameSDK.defaultSDK().isDebugMode());
		assertEquals(UCOrientation.LANDSCAPE, UCGameSDK.defaultSDK().getOrientation());
	}

	@Test
	public void manifestWithoutMetaDataFails102() throws Exception {
		// Clearing the meta-data makes init fail with code 102.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = null;
		entry.init(activity, rec);
		assertEquals("init 102", await(1));
	}

	@Test
	public void loginKeepsSkyIdAndToken() throws Exception {
		initAndLogin();
		assertEquals("login " + AppContext.get("skyId") + " " + AppContext.get("skyToken"), heard.get(1));
		// The sky id is numeric; the pay test builds the expected trade code from it.
		assertTrue(AppContext.get("skyId").matches("\\d+"));
	}

	@Test
	public void loginBeforeInitWaitsForIt() throws Exception {
		entry.init(activity, rec);
		// Login is called before init has answered, and still answers after the init.
		entry.login(activity, rec);
		assertEquals("init ok", await(1));
		String login = await(2);
		assertEquals("login " + AppContext.get("skyId") + " " + AppContext.get("skyToken"), login);
	}

	@Test
	public void paidOrderCarriesTradeCode() throws Exception {
		initAndLogin();
		// The stub SDK reports the payment as done only when told so; otherwise the pay ends in
		// 301.
		UCGameSDK.defaultSDK().setPaid(true);
		Order order = new Order();
		entry.pay(activity, order, rec);
		String pay = await(3);
		// The trade code is the sky id plus -1, and the plug-in also writes it into the game's
		// order object.
		assertEquals("pay ok " + AppContext.get("skyId") + "-1", pay);
		assertEquals(AppContext.get("skyId") + "-1", order.tradeCode);
	}

	@Test
	public void unpaidEndsInUserCancel301() throws Exception {
		initAndLogin();
		entry.pay(activity, new Order(), rec);
		assertEquals("pay 301", await(3));
	}

	@Test
	public void payWhileLoggedOutGives105() throws Exception {
		entry.init(activity, rec);
		await(1);
		// Initialised but not logged in: pay answers 105.
		entry.pay(activity, new Order(), rec);
		assertEquals("pay 105", await(2));
	}

	@Test
	public void serverRefusalGives104AndUnreadableOrder103() throws Exception {
		initAndLogin();
		Order order = new Order();
		// An amount of 0 gives 104 from the server side; a null order gives 103 without reaching
		// it.
		order.amount = "0";
		entry.pay(activity, order, rec);
		assertEquals("pay 104", await(3));
		entry.pay(activity, null, rec);
		assertEquals("pay 103", await(4));
	}

	@Test
	public void loginOnMobileDataWithoutExtraInfo() throws Exception {
		// Mobile data instead of Wi-Fi, which changes how requests are sent; login must still
		// succeed.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, State.CONNECTED));
		initAndLogin();
	}

	@Test
	public void userCenterAndForum() throws Exception {
		entry.init(activity, rec);
		await(1);
		entry.enterUserCenter(activity, rec);
		entry.enterGameForum(activity, rec);
		// Before login both calls give 105; the user center answers second and the forum third.
		assertEquals("forum 105", await(3));
		assertEquals("center 105", heard.get(1));
		entry.login(activity, rec);
		await(4);
		entry.enterUserCenter(activity, rec);
		entry.enterGameForum(activity, rec);
		// After the login (answer 4), the user center is answer 5 and the forum answer 6.
		assertEquals("forum ok", await(6));
		assertEquals("center ok", heard.get(4));
		// After release, both calls give 106 instead.
		entry.release(activity);
		entry.enterUserCenter(activity, rec);
		entry.enterGameForum(activity, rec);
		assertEquals("forum 106", await(8));
		assertEquals("center 106", heard.get(6));
	}

	@Test
	public void checkUpdateAndActiveReportGoThroughFreeSky() throws Exception {
		entry.init(activity, rec);
		await(1);
		File update = BasicUtil.getFile("update.json");
		Files.write(update.toPath(), "{version:2,url:'http://127.0.0.1/app.apk',size:2048,force:true}".getBytes());
		entry.checkUpdate(activity, rec);
		// Version 2 gives success with the force flag, URL, size and version; version 1 below
		// gives 401.
		assertEquals("update true http://127.0.0.1/app.apk 2048 2", await(2));
		Files.write(update.toPath(), "{version:1}".getBytes());
		entry.checkUpdate(activity, rec);
		assertEquals("update 401", await(3));
		entry.activeReport(activity);
		String log = new String(Files.readAllBytes(BasicUtil.getFile("report.log").toPath()));
		assertTrue(log.contains("userReportActive"));
		// The active report also logs a data point for itself with these four values.
		assertTrue(log.contains("dataPoint sdkProxy_activeReport 2 null null"));
	}

	@Test
	public void openUrlShowsForumAndReusesWebView() throws Exception {
		entry.openUrl(activity, new EnterGameForumListener(rec), "http://127.0.0.1/forum");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// 1025 is the id the plug-in gives its WebView inside the forum dialog.
		WebView web = (WebView) dialog.findViewById(1025);
		assertEquals("http://127.0.0.1/forum", shadowOf(web).getLastLoadedUrl());
		dialog.dismiss();
		// Dismissing the dialog answers the forum listener with success.
		assertEquals("forum ok", await(1));
		entry.openUrl(activity, new EnterGameForumListener(rec), "http://127.0.0.1/topic");
		// A second URL shows the same dialog again and loads into the same WebView.
		assertTrue(dialog.isShowing());
		assertEquals("http://127.0.0.1/topic", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void lifecycleAndWaitingDialog() throws Exception {
		entry.init(activity, rec);
		await(1);
		entry.onCreate(activity);
		entry.onResume(activity);
		entry.onPause(activity);
		entry.onConfigurationChanged(new Configuration());
		assertSame(activity, FsSdkBasic.getActivity());
		waitingDialogByBroadcast(entry, activity);
		// the screen recreated with no onDestroy between: the dialog shows on the new one
		Activity again = Robolectric.buildActivity(Activity.class).setup().get();
		// A second screen is built and inited with no onDestroy in between; its waiting dialog
		// must belong to it.
		entry.init(again);
		await(2);
		Dialog waiting = waitingDialogByBroadcast(entry, again);
		// The dialog's context wraps the new activity, not the first one.
		assertSame(again, ((ContextWrapper) waiting.getContext()).getBaseContext());
		entry.onDestroy();
		// After onDestroy the receiver is gone, so the broadcast shows no new dialog and the
		// latest stays the old one.
		entry.showWaitingDialog(activity);
		ShadowLooper.idleMainLooper();
		assertSame(waiting, ShadowDialog.getLatestDialog());
		entry.release(activity);
		entry.login(activity, rec);
		// After release, login answers 102.
		assertEquals("login 102", await(3));
	}

	@Test
	public void gameScreenCallsReachEntry() throws Exception {
		final List<String> game = heard;
		File report = BasicUtil.getFile("report.log");
		// The report is deleted so that the log below holds only this test's calls.
		report.delete();
		SdkProxy.init(activity);
		SdkProxy.onCreate(activity);
		// checkUpdate is made without a listener; the toast checked later is where its result
		// goes.
		SdkProxy.checkUpdate(activity);
		SdkProxy.onResume(activity);
		SdkProxy.login(activity, new OnLoginListener() {
			public void onLoginSuccess(String id, String name, String nick, String token) {
				game.add("login " + id + " " + token);
			}
			public void onLoginFailure(int c, String m) {
				game.add("login " + c);
			}
		});
		String login = await(1);
		assertEquals("login " + AppContext.get("skyId") + " " + AppContext.get("skyToken"), login);
		SdkProxy.activeReport(activity);
		SdkProxy.onPause(activity);
		SdkProxy.onDestroy();
		SdkProxy.release(activity);
		// Release clears the UC session.
		assertNull(UCGameSDK.defaultSDK().getSid());
		assertNotNull(ShadowToast.getTextOfLatestToast());
		String log = new String(Files.readAllBytes(report.toPath()));
		for (String call : new String[] { "sdkProxy_init", "onCreate", "onResume", "sdkProxy_login_suc",
				"userReportActive", "onPause", "onDestroy" })
			assertTrue(call, log.contains(call));
		// the screen built again in the same process registers the waiting dialog's receiver again
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		SdkProxy.init(second);
		// The static plug-in field behind SdkProxy is read by reflection so the broadcast helper
		// can drive it for the second screen.
		waitingDialogByBroadcast(ReflectionHelpers.getStaticField(SdkProxy.class, "plugin"), second);
		SdkProxy.onDestroy();
	}
}
