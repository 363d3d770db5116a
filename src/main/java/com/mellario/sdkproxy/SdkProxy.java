package com.mellario.sdkproxy;

import android.app.Activity;

import com.mellario.sdkproxy.entry.SdkProxyPlugin;

/**
 * 游戏调用的门面类，每个调用都交给SdkProxyEntry插件
 */
public final class SdkProxy {
	private static final SdkProxyPlugin plugin = createPlugin();

	/**
	 * 插件按类名创建，门面不依赖插件的实现
	 */
	private static SdkProxyPlugin createPlugin() {
		try {
			return (SdkProxyPlugin) Class.forName("com.mellario.sdkproxy.entry.SdkProxyEntry").newInstance();
		} catch (Exception e) {
			throw new RuntimeException("sdk proxy plugin load fail", e);
		}
	}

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
