/*
 * Process-wide string map for login values; put replaces an earlier value and get gives null for
 * an unknown key.
 */
package com.mellario.sdkproxy.entry;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内共享的登录信息(skyId, skyToken)
 */
public class AppContext {
	private static final Map<String, String> values = new HashMap<String, String>();

	public static String get(String key) {
		return values.get(key);
	}

	public static void put(String key, String value) {
		values.put(key, value);
	}
}
