/*
 * Builds, from an activity, its application's manifest meta-data and a one-item extension array
 * holding the orientation flag; get reads meta-data by key and getExt reads the array.
 */
package com.mellario.sdkproxy.entry;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * AndroidManifest.xml中的SDK配置(meta-data)，以及扩展信息：0 屏幕方向标志(0 横屏, 1 竖屏)
 */
public class SdkContext {
	private Bundle metaData;
	private Object[] ext;

	public static SdkContext create(Activity activity) throws PackageManager.NameNotFoundException {
		SdkContext sc = new SdkContext();
		// The metaData bundle is null when the application declares no meta-data, and get then
		// returns null.
		sc.metaData = activity.getPackageManager().getApplicationInfo(
				activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
		int vertical;
		switch (activity.getRequestedOrientation()) {
		case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
		case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
		case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
		case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
			vertical = SdkProxyEntry.Horizontal;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
		case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
		case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
		case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
			vertical = SdkProxyEntry.Vertical;
			break;
		// Any other requested value, such as unspecified or sensor, follows the current
		// configuration, e.g. a portrait screen gives Vertical.
		default:
			// 未指定方向时按当前屏幕
			vertical = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
					? SdkProxyEntry.Vertical : SdkProxyEntry.Horizontal;
		}
		sc.ext = new Object[] { Integer.valueOf(vertical) };
		return sc;
	}

	public Object get(String key) {
		return metaData == null ? null : metaData.get(key);
	}

	public Object getExt(int index) {
		// Only index 0 exists; any other index throws ArrayIndexOutOfBoundsException.
		return ext[index];
	}
}
