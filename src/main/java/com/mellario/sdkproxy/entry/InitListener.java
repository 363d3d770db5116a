/*
 * Forwards init success, or failure with code and message, to the game's listener by method name.
 */
package com.mellario.sdkproxy.entry;

/**
 * 初始化结果监听
 */
public class InitListener extends ListenerWrapper {
	public InitListener(Object initListener) {
		super(initListener);
	}

	public void onInitSuccess() {
		call("onInitSuccess");
	}

	public void onInitFailure(int errorCode, String msg) {
		call("onInitFailure", errorCode, msg);
	}
}
