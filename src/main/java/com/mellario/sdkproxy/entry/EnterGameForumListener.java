/*
 * Forwards forum results to the game's listener by method name: success is reported as leaving the
 * forum, failure with a code and message.
 */
package com.mellario.sdkproxy.entry;

/**
 * 论坛监听
 */
public class EnterGameForumListener extends ListenerWrapper {
	public EnterGameForumListener(Object enterGameForumListener) {
		super(enterGameForumListener);
	}

	public void OnExitGameForumSuccess() {
		call("OnExitGameForumSuccess");
	}

	public void OnEnterGameForumFailure(int errorCode, String msg) {
		call("OnEnterGameForumFailure", errorCode, msg);
	}
}
