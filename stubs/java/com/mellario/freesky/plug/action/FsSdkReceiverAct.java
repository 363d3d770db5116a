package com.mellario.freesky.plug.action;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the basic plug-in's broadcast receiver (FsSdkReceiver forwards to it), outside code
 * that can't be had here: it records the action of each broadcast in freesky/report.log.
 */
public class FsSdkReceiverAct {
	public void onReceive(Context context, Intent intent) {
		FsSdkBasicActProxy.record("receive " + intent.getAction());
	}
}
