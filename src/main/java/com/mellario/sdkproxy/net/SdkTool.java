/*
 * Forwards data points to FreeSkySdk, passing null for a missing field and log, and reads the
 * channel app id and the app label through FsSdkBasic's activity.
 */
package com.mellario.sdkproxy.net;

import android.app.Activity;
import android.content.Context;

import com.mellario.freesky.FreeSkySdk;
import com.mellario.freesky.basic.FsSdkBasic;
import com.mellario.sdkproxy.entry.SdkContext;

/**
 * 打点统计与应用信息
 */
public class SdkTool {

	public static void setDataPoint(Context context, String action, String sdkId) {
		setDataPoint(context, action, sdkId, null);
	}

	public static void setDataPoint(Context context, String action, String sdkId, String field) {
		setDataPoint(context, action, sdkId, field, null);
	}

	public static void setDataPoint(Context context, String action, String sdkId, String field, String log) {
		FreeSkySdk.getInstance().setDataPoint(context, action, sdkId, field, log);
	}

	/**
	 * 渠道的应用id(meta-data appId)
	 */
	public static String getSAppId() {
		try {
			// String.valueOf turns a missing appId into the text "null", not null; null comes back
			// when anything here throws.
			return String.valueOf(SdkContext.create(FsSdkBasic.getActivity()).get("appId"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getAppName() {
		Activity activity = FsSdkBasic.getActivity();
		// loadLabel returns a CharSequence, hence the String.valueOf.
		return String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
	}
}
