/*
 * Forwards update-check results to the game's listener by method name; size and version reach it
 * as strings, and a null listener gets nothing.
 */
package com.mellario.sdkproxy.entry;

/**
 * 升级检查结果监听
 */
public class CheckUpdateListener extends ListenerWrapper {
	public CheckUpdateListener(Object checkUpdateListener) {
		super(checkUpdateListener);
	}

	public void onCheckUpdateSuccess(boolean force, String url, String size, String version) {
		call("onCheckUpdateSuccess", force, url, size, version);
	}

	public void onCheckUpdateFailure(int errorCode, String msg) {
		call("onCheckUpdateFailure", errorCode, msg);
	}
}
