/*
 * Builds the "msgadd" request for a follow-up question on an existing problem; the reply body is
 * not parsed.
 */
package com.valsalio.sdk.im.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 追问
 */
public final class MessageAddAction extends ActionTask {

	@Override
	protected final String actionName() {
		return "msgadd";
	}

	public MessageAddAction(NetWorkUtil service) {
		super(service, 104);
	}

	/**
	 * @param params
	 *            params[0] 问题的ID，params[1] 追问的问题
	 */
	public final void buildRequest(Object... params) {
		try {
			JSONObject obj = new JSONObject();
			// The id goes through String.valueOf and parseInt, so an Integer or a numeric string
			// both work. A non-numeric value throws NumberFormatException, which the JSONException
			// handler does not catch.
			obj.put("pid", Integer.parseInt(String.valueOf(params[0])));
			obj.put("problem", String.valueOf(params[1]));
			addBaseParams(obj);
			requestBody = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void parseResponse(JSONObject data) {
		// 返回中数据仅sdk层面需要得到相应即可，业务层面无需关心;
	}
}
