/*
 * Builds the "msgcmt" request from a problem text, a contact and an images value plus the base
 * parameters; the reply body is not parsed.
 */
package com.valsalio.sdk.im.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价操作类
 * 
 */
public final class MessageCommentAction extends ActionTask {

	@Override
	protected final String actionName() {
		return "msgcmt";
	}

	public MessageCommentAction(NetWorkUtil service) {
		super(service, 100);
	}

	/**
	 * @param params
	 *            params[0] 问题内容，params[1] 联系方式，params[2] 图片
	 */
	public final void buildRequest(Object... params) {
		try {
			JSONObject obj = new JSONObject();
			// Each value goes through String.valueOf, so a null argument is sent as the text
			// "null". Fewer than three arguments throws ArrayIndexOutOfBoundsException.
			obj.put("problem", String.valueOf(params[0]));
			obj.put("contact", String.valueOf(params[1]));
			obj.put("imgs", String.valueOf(params[2]));
			addBaseParams(obj);
			this.requestBody = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void parseResponse(JSONObject data) {
		// 返回中数据仅sdk层面需要得到相应即可，业务层面无需关心;
	}
}
