/*
 * Builds the "msgclc" request, whose body holds only the base parameters that ActionTask adds; the
 * reply body is ignored.
 */
package com.valsalio.sdk.im.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息清除操作
 */
public final class MessageClearAction extends ActionTask {

	public MessageClearAction(NetWorkUtil service) {
		super(service, 105);
	}

	@Override
	protected final String actionName() {
		return "msgclc";
	}

	@Override
	public final void parseResponse(JSONObject data) {
		// 返回中数据仅sdk层面需要得到相应即可，业务层面无需关心;
	}

	/**
	 * 构建只含基础参数的请求体
	 */
	public final void buildRequest() {
		try {
			JSONObject obj = new JSONObject();
			// A JSON failure is only logged and leaves requestBody unchanged.
			addBaseParams(obj);
			this.requestBody = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
