package com.mellario.freesky.plug.action;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the basic plug-in's activity (FsSdkActivity forwards to it), outside code that
 * can't be had here: it records each lifecycle call in freesky/report.log.
 */
public class FsSdkActivityAct {
	private Activity activity;

	public void onCreate(Bundle savedInstanceState, Activity activity) {
		this.activity = activity;
		FsSdkBasicActProxy.record("activity onCreate " + activity.getIntent().getAction());
	}

	public void onStart() {
		FsSdkBasicActProxy.record("activity onStart");
	}

	public void onRestart() {
		FsSdkBasicActProxy.record("activity onRestart");
	}

	public void onResume() {
		FsSdkBasicActProxy.record("activity onResume");
	}

	public void onPause() {
		FsSdkBasicActProxy.record("activity onPause");
	}

	public void onStop() {
		FsSdkBasicActProxy.record("activity onStop");
	}

	public void onDestroy() {
		FsSdkBasicActProxy.record("activity onDestroy finishing=" + activity.isFinishing());
	}
}
