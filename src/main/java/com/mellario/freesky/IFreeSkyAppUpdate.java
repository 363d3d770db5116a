/*
 * Callback that receives the result of an update check.
 */
package com.mellario.freesky;

/**
 * 升级结果回调
 */
public interface IFreeSkyAppUpdate {
	void onAppUpdate(BasicAppUpdateInfo info);
}
