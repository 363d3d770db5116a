/*
 * Public entry point that forwards each call to the FsSdkBasic singleton, which in turn forwards
 * to a plugin implementation loaded at runtime. init must succeed first, because FsSdkBasic
 * ignores calls while no plugin is loaded. The lifecycle methods onCreate, onPause and onResume
 * first store the given Activity as the shared one in FsSdkBasic, so later plugin work and screen
 * logs use the current Activity. getAppInfo wraps the plugin's app record in a small read-only
 * view.
 */
package com.mellario.freesky;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.mellario.freesky.basic.FsSdkApk;
import com.mellario.freesky.basic.FsSdkBasic;

/**
 * sdk的门面类
 * 
 */
public final class FreeSkySdk {
	/**
	 * Cached reference: on the first call getInstance copies the holder's object here, and the
	 * holder class is only initialised then, so the object is created lazily by the class loader.
	 */
	private static FreeSkySdk instance = null;

	/**
	 * 获取FreeSkySdk的单例对象
	 * 
	 * @return FreeSkySdk的单例对象
	 */
	public static FreeSkySdk getInstance() {
		if (instance == null) {
			instance = SingletonHolder.SINGLETON;
		}

		return instance;
	}

	/**
	 * 私有构造函数，防止客户端程序通过它来创建对象
	 */
	private FreeSkySdk() {
	}

	/**
	 * 私有的静态内部类，负责持有FreeSkySdk对象
	 */
	private static class SingletonHolder {
		private static final FreeSkySdk SINGLETON = new FreeSkySdk();
	}

	/**
	 * 获得应用的AppId和ChannelId，以及用户字段<br/>
	 * @return appId、channelId及用户字段的访问对象
	 */
	public IFreeSkyAppInfo getAppInfo() {
		// A new view is built on each call and reads the app record from FsSdkBasic when it is
		// built, so call this only after init has loaded the plugin.
		return new FreeSkyAppInfoImpl();
	}
	
	/**
	 * 初始化sdk<br/>
	 * @param context Activity实例
	 */
	public void init(Activity context) {
		FsSdkBasic.getInstance().init(context);
	}

	/**
	 * 资源回收
	 */
	public void onDestroy() {
		FsSdkBasic.getInstance().onDestroy();
	}
	
	/**
	 * 初始化sdk<br/>
	 * @param context 必须是Activity实例
	 */
	@Deprecated
	public void init(Context context) {
		FsSdkBasic.getInstance().init((Activity) context);
	}
	
	/**
	 * 升级<br/>
	 * 不关心升级状态
	 */
	public void doCheckUpdate() {
		// Passing null means no callback receives the update result.
		FsSdkBasic.getInstance().checkUpdate(null);
	}
	
	/**
	 * 激活统计
	 */
	public void doActiveReport() {
		FsSdkBasic.getInstance().userReportActive();
	}
	
	/**
	 * 升级<br/>
	 * @param updCb 升级回调
	 */
	public void doCheckUpdate(IFreeSkyAppUpdate updCb) {
		FsSdkBasic.getInstance().checkUpdate(updCb);
	}
	
	/**
	 * 打点统计
	 */
	public void setDataPoint(Context context, String actionId, String appId, String usrField, String usrLog) {
		FsSdkBasic.getInstance().setDataPoint(context, actionId, appId, usrField, usrLog);
	}
	
	public void onCreate(Activity activity) {
		// The Activity is stored before forwarding, so the plugin's onCreate sees this Activity
		// through FsSdkBasic.getActivity.
		FsSdkBasic.setAppActivity(activity);
		FsSdkBasic.getInstance().onCreate();
	}

	public void onPause(Activity activity) {
		FsSdkBasic.setAppActivity(activity);
		FsSdkBasic.getInstance().onPause();
	}

	public void onResume(Activity activity) {
		FsSdkBasic.setAppActivity(activity);
		FsSdkBasic.getInstance().onResume();
	}
	
	/**
	 * Activity的onConfigurationChanged回调 <br/>
	 * 在配置发生改变的时候回调，如：屏幕横竖模式改变，键盘可用模式改变等
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		FsSdkBasic.getInstance().onConfigurationChanged(newConfig);
	}
	
	private static class FreeSkyAppInfoImpl implements IFreeSkyAppInfo {
		private FsSdkApk apk;

		public FreeSkyAppInfoImpl() {
			// The record reference is taken once here; the ids below are read from it on each
			// call, while user values are fetched from the plugin every time.
			apk = FsSdkBasic.getInstance().getAppInfo();
		}

		@Override
		public int getChannelId() {
			return apk.A;
		}

		@Override
		public int getAppId() {
			return apk.B;
		}

		@Override
		public String getUserValue(String key) {
			return FsSdkBasic.getInstance().getUsrField(key);
		}

	}
	
}
