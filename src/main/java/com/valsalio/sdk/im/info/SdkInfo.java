/*
 * Process-wide static store for SDK identity values. The mid, channel id, app id and app version
 * are fetched lazily from FsSdkBasic and cached only once they are positive, so a zero or failed
 * lookup is retried on the next call. The key, secret, client version and device token are plain
 * setters and getters with no validation. MidCallback writes mid when the SDK answers
 * asynchronously.
 */
package com.valsalio.sdk.im.info;

import android.util.Log;

import com.mellario.freesky.basic.FsSdkBasic;

import java.util.Observer;

/**
 * SDK中的信息<br/>
 * 
 */
public final class SdkInfo {

	/**
	 * mid
	 */
	static int mid = 0;

	private static int channelId = 0;
	private static int appId = 0;
	private static int appVersion = 0;

	/**
	 * 获取mid
	 * @param observer 获取mid监听
	 * @return
	 */
	public static int getMid(Observer observer) {
		if(mid > 0) return mid;
		// If the SDK cannot answer at once, MidCallback sets mid later and notifies the observer.
		// A non-positive result such as -1 is stored here but returned as 0, and the next call
		// asks the SDK again because only positive values are cached.
		mid = FsSdkBasic.getInstance().getMID(new MidCallback(observer));
		if (mid > 0) return mid;
		return 0;
	}

	/**
	 * 应用Key<br/>
	 */
	private static String appKey;

	public static String getAppKey() {
		return appKey;
	}

	public static void setAppKey(String appKey) {
		SdkInfo.appKey = appKey;
	}

	/**
	 * 应用密钥<br/>
	 */
	private static String appSecret;

	public static String getAppSecret() {
		return appSecret;
	}

	public static void setAppSecret(String appSecret) {
		SdkInfo.appSecret = appSecret;
	}

	/**
	 * 版本<br/>
	 */
	private static String clientVersion;

	public static String getClientVersion() {
		return clientVersion;
	}

	public static void setClientVersion(String clientVersion) {
		SdkInfo.clientVersion = clientVersion;
	}

	/**
	 * 设备token<br/>
	 */
	private static String deviceToken;

	public static String getDeviceToken() {
		return deviceToken;
	}

	public static void setDeviceToken(String deviceToken) {
		SdkInfo.deviceToken = deviceToken;
	}

	/**
	 * 获取渠道号
	 * 
	 * @return
	 */
	public static int getChannelId() {
		if (channelId > 0)
			return channelId;
		try {
			// Exceptions from the SDK call are logged and give 0 without caching, so the lookup
			// repeats on the next call; getAppId and getAppVersion follow the same pattern with
			// fields B and E.
			channelId = FsSdkBasic.getInstance().getAppInfo().A;
			return channelId;
		} catch (Exception ex) {
			Log.e("SdkTool",
					"freesdk get channel id fail as " + ex.getMessage());
			ex.printStackTrace();
			return 0;
		}
	}

	/**
	 * 获取AppId
	 * 
	 * @return
	 */
	public static int getAppId() {
		if (appId > 0)
			return appId;
		try {
			appId = FsSdkBasic.getInstance().getAppInfo().B;
			return appId;
		} catch (Exception ex) {
			Log.e("SdkTool", "freesdk get appid id fail as " + ex.getMessage());
			ex.printStackTrace();
			return 0;
		}
	}

	/**
	 * 获取应用版本
	 * 
	 * @return
	 */
	public static int getAppVersion() {
		if (appVersion > 0)
			return appVersion;
		try {
			appVersion = FsSdkBasic.getInstance().getAppInfo().E;
			return appVersion;
		} catch (Exception ex) {
			Log.e("SdkTool",
					"freesdk get app version fail as " + ex.getMessage());
			ex.printStackTrace();
			return 0;
		}
	}

}
