/*
 * Forwards login results to the game's listener by method name: four strings on success, code and
 * message on failure.
 */
package com.mellario.sdkproxy.entry;

/**
 * 登录结果监听
 */
public class LoginListener extends ListenerWrapper {
	public LoginListener(Object loginListener) {
		super(loginListener);
	}

	public void onLoginSuccess(String skyId, String userName, String userNick, String skyToken) {
		call("onLoginSuccess", skyId, userName, userNick, skyToken);
	}

	public void onLoginFailure(int errorCode, String msg) {
		call("onLoginFailure", errorCode, msg);
	}
}
