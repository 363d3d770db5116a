package cn.uc.gamesdk.log;

import android.util.Log;

/**
 * Debug output to logcat, naming the method that logs.
 */
public final class SdkLog {

	private SdkLog() {}

	public static void log(String tag, String method, String message) {
		// The output reads "method: message", e.g. "init: done", at debug priority under the tag.
		Log.d(tag, method + ": " + message);
	}
}
