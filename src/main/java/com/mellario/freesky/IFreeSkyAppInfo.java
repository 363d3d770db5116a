/*
 * Reads the app's numeric ids and its string user fields by key.
 */
package com.mellario.freesky;

/**
 * 应用的AppId、ChannelId及用户字段的访问接口
 */
public interface IFreeSkyAppInfo {
	int getChannelId();

	int getAppId();

	String getUserValue(String key);
}
