/*
 * Action for the "imgupd" request. Instead of sending through an inherited path, it starts an
 * ImgUpdateThread, and its parser only requires a url field.
 */
package com.valsalio.sdk.im.net;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片更新获取操作
 */
public final class ImgUpdateAction extends ActionTask {

	/**
	 * 从坐席同步的图片更新地址<br/>
	 * String<br/>
	 */
	private static final String KEY_URL = "url";

	public ImgUpdateAction(NetWorkUtil service) {
		super(service, 101);
	}

	@Override
	protected final String actionName() {
		return "imgupd";
	}

	@Override
	public final void sendRequest() {
		// The requesting flag is set before the thread starts, so a second call on the same action
		// is refused with a warning.
		if (requesting) {
			Log.w("ActionSupport", "action already on request");
			return;
		}
		requesting = true;
		ImgUpdateThread thread = new ImgUpdateThread(this);
		thread.start();// 启动新线程
	}

	@Override
	public final void parseResponse(JSONObject data) throws JSONException {
		// 仅要求返回中包含url字段，缺失时抛出异常
		data.getString(KEY_URL);
	}
}
