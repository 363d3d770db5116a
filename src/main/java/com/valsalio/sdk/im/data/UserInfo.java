/*
 * Holds the current help session's player in static fields that stay null until set; each setter
 * overwrites, and ActionTask.addBaseParams copies all four into a request.
 */
package com.valsalio.sdk.im.data;

/**
 * 当前咨询的玩家信息，由 MainActivity 从启动参数中填入<br/>
 * 
 */
public final class UserInfo {

	private static String uid;

	private static String roleName;

	private static String zone;

	private static String ext;

	public static String getUid() {
		return uid;
	}

	public static void setUid(String uid) {
		UserInfo.uid = uid;
	}

	public static String getRoleName() {
		return roleName;
	}

	public static void setRoleName(String roleName) {
		UserInfo.roleName = roleName;
	}

	public static String getZone() {
		return zone;
	}

	public static void setZone(String zone) {
		UserInfo.zone = zone;
	}

	public static String getExt() {
		return ext;
	}

	public static void setExt(String ext) {
		UserInfo.ext = ext;
	}
}
