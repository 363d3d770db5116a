package com.mellario.freesky.plug.action;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the basic plug-in's service (FsSdkService forwards to it), outside code that can't
 * be had here: it records each call in freesky/report.log, is not restarted and is not bound.
 */
public class FsSdkServiceAct {
	public void onCreate(Service service) {
		FsSdkBasicActProxy.record("service onCreate");
	}

	public void onStart(Intent intent, int startId) {
		FsSdkBasicActProxy.record("service onStart " + (intent == null ? null : intent.getAction()));
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);
		return Service.START_NOT_STICKY;
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public boolean onUnbind(Intent intent) {
		return false;
	}

	public void onDestroy() {
		FsSdkBasicActProxy.record("service onDestroy");
	}
}
