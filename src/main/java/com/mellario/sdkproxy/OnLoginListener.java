/*
 * Login result callback; its method names match those LoginListener invokes.
 */
package com.mellario.sdkproxy;

/**
 * 登录结果监听
 */
public interface OnLoginListener {
	void onLoginSuccess(String skyId, String userName, String nickName, String skyToken);

	void onLoginFailure(int errorCode, String msg);
}
