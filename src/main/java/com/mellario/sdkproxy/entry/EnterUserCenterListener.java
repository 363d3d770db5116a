/*
 * Forwards user center results to the game's listener by method name: success is reported as
 * leaving the center, failure with a code and message.
 */
package com.mellario.sdkproxy.entry;

/**
 * 用户中心监听
 */
public class EnterUserCenterListener extends ListenerWrapper {
	public EnterUserCenterListener(Object enterUserCenterListener) {
		super(enterUserCenterListener);
	}

	public void OnExitUserCenterSuccess() {
		call("OnExitUserCenterSuccess");
	}

	public void OnEnterUserCenterFailure(int errorCode, String msg) {
		call("OnEnterUserCenterFailure", errorCode, msg);
	}
}
