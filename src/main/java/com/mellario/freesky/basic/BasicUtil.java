/*
 * Shared constants and two helpers for the SDK: status codes, minimum free-space thresholds, and
 * the folder layout on external storage and under the data directory. getFile resolves names
 * inside the freesky folder on external storage. getJsonValue reads one string field from JSON
 * text and returns null instead of throwing.
 */
package com.mellario.freesky.basic;

import android.os.Environment;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 基础类
 * 
 */
public class BasicUtil {

	public static final int SUCCESS = 0;
	public static final int FAILED = -1;
	/**
	 * 4 * 1024 * 1024 = 4194304 bytes; FsSdkBasic.init stops only when both this threshold and the
	 * ROM threshold are unmet.
	 */
	public static final long SD_RESERVE_SIZE = 4 * 1024 * 1024; // 存储卡最少保留剩余空间4M
	public static final long ROM_RESERVE_SIZE = 2 * 1024 * 1024; // 手机内存最少保留2M
	
	/**
	 * Evaluated once when the class loads, so every path below is fixed from then on.
	 */
	public static final String SD_PATH = Environment.getExternalStorageDirectory() + File.separator;
	public static final String FREESKY_DIR_NAME = "freesky";
	public static final String FREESKY_DIR_PATH = SD_PATH + FREESKY_DIR_NAME + File.separator;
	public static final String UPDATE_DIR_PATH = FREESKY_DIR_PATH + "update" + File.separator;//版本更新
	public static final String PLUGINS_DIR_PATH = FREESKY_DIR_PATH + "plugins" + File.separator;//插件目录
	public static final String CRASH_DIR_PATH = FREESKY_DIR_PATH + "crash" + File.separator;
	
	public static final String INNERSTORTAGE_PATH = Environment.getDataDirectory() + File.separator;
	public static final String INDATA_DIR_PATH = INNERSTORTAGE_PATH + "data" + File.separator;
	public static final String PRIVATE_PLUGINS_DIR_NAME = "freesky.plugins";
	public static final String PLUGIN_STORAGE_PATH = "freesky.plugins";

	/**
	 * 根据文件名称，拼接完整的绝对路径后,返回
	 */
	public static File getFile(String filename) {
		return new File(FREESKY_DIR_PATH, filename);
	}

	/**
	 * 获取JSON串中key的值
	 */
	public static String getJsonValue(String json, String key) {
		// Null or empty text, malformed JSON and a missing key all give null.
		if(json == null || json.length()==0){
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			if(obj.has(key)){
				// getString turns a non-string value into its text, so a numeric field 5 comes
				// back as "5".
				return obj.getString(key);
			}
		} catch (JSONException exception) {
		}
		return null;
	}

}
