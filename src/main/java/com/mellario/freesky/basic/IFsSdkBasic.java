/*
 * Contract of the basic SDK and its plugins: setup with an activity, app and device info, reports
 * and data points, update checks, plugin jar loading with a ClassLoadNotify callback, and activity
 * lifecycle hooks for the host to forward.
 */
package com.mellario.freesky.basic;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.mellario.freesky.IFreeSkyAppUpdate;
import com.mellario.freesky.dynamicload.ClassLoadNotify;

import dalvik.system.DexClassLoader;

/**
 * 基础sdk接口，由基础sdk本身及其插件实现
 */
public interface IFsSdkBasic {
	void init(Activity activity);

	void updateOnly(String name, long ver);

	void recyle();

	void startDownloadService(DownParce downParce);

	FsSdkApk getAppInfo();

	FsSdkDevice getDeviceInfo();

	/**
	 * Takes a callback for the value as well as returning an int.
	 */
	int getMID(IFsSdkMidCb fcb);

	void sysReportActive();

	void sysReportLBS();

	void userReportActive();

	void setDataPoint(Context context, String actionId, String itemId, String usrField, String usrLog);

	void checkUpdate(IFreeSkyAppUpdate updCb);

	void dataSubmit(Context context, String eventKey, String url, String time, String values,
			IDataSubmitCb callback);

	String fsToolsA(byte[] sptr);

	String fsToolsB(byte[] sptr);

	String fsToolsC(byte[] sptr);

	String fsToolsD(byte[] sptr);

	/**
	 * The loaded class arrives through the callback, not as a return value.
	 */
	void loadPlugJar(String keyName, String className, ClassLoadNotify callback, int styleId);

	String getUsrField(String key);

	void onCreate();

	void onPause();

	void onResume();

	void onDestroy();

	void onConfigurationChanged(Configuration newConfig);

	DexClassLoader getDexClassLoader(String jarName);
}
