/*
 * Contract of a channel SDK plugin: init and update check with or without a listener, login, pay,
 * forum and user center entry, active report, release, and activity lifecycle forwarding.
 */
package com.mellario.sdkproxy.entry;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * 渠道SDK代理插件接口；监听参数为Object，游戏可传入自己的类，按同名方法回调
 */
public interface SdkProxyPlugin {
	void init(Activity activity);

	void init(Activity activity, Object initListener);

	void checkUpdate(Activity activity);

	void checkUpdate(Activity activity, Object checkUpdateListener);

	void activeReport(Activity activity);

	void login(Activity activity, Object loginListener);

	/**
	 * Takes the game's order object and its listener, both untyped.
	 */
	void pay(Activity activity, Object payOrder, Object payListener);

	void enterGameForum(Activity activity, Object enterGameForumListener);

	void enterUserCenter(Activity activity, Object enterUserCenterListener);

	void release(Activity activity);

	void onCreate(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onConfigurationChanged(Configuration newConfig);

	void onDestroy();
}
