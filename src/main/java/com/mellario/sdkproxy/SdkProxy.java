/*
 * Static entry point for the game: one SdkProxyEntry is made when the class initialises, and each
 * method hands its arguments straight to it, exposing only part of the SdkProxyPlugin calls.
 */
package com.mellario.sdkproxy;

import android.app.Activity;

import com.mellario.sdkproxy.entry.SdkProxyEntry;
import com.mellario.sdkproxy.entry.SdkProxyPlugin;

/**
 * 游戏调用的门面类，每个调用都交给SdkProxyEntry插件
 */
public final class SdkProxy {
	/**
	 * Built at class initialisation, so the first call to any method here creates the plugin.
	 */
	private static final SdkProxyPlugin plugin = new SdkProxyEntry();

	public static void init(Activity activity) {
		plugin.init(activity);
	}

	public static void onCreate(Activity activity) {
		plugin.onCreate(activity);
	}

	public static void checkUpdate(Activity activity) {
		plugin.checkUpdate(activity);
	}

	public static void onPause(Activity activity) {
		plugin.onPause(activity);
	}

	public static void onResume(Activity activity) {
		plugin.onResume(activity);
	}

	public static void onDestroy() {
		plugin.onDestroy();
	}

	public static void login(Activity activity, OnLoginListener listener) {
		plugin.login(activity, listener);
	}

	public static void activeReport(Activity activity) {
		plugin.activeReport(activity);
	}

	public static void release(Activity activity) {
		plugin.release(activity);
	}
}
