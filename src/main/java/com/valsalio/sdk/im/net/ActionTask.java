/*
 * Base of the online help requests: a subclass fills requestBody, sendRequest posts it
 * asynchronously to the help URL with the action name, and the HttpCallback methods turn the reply
 * into a result code delivered to Observers on the UI thread. The requesting flag keeps one
 * request in flight per task until that delivery.
 */
package com.valsalio.sdk.im.net;

import android.util.Log;

import java.net.URLEncoder;
import java.util.Observable;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import com.valsalio.sdk.im.data.UserInfo;
import com.valsalio.sdk.im.info.SdkInfo;

/**
 * 在线帮助操作的基类<br/>
 * 子类构建 requestBody 后调用 sendRequest 异步提交，结果在UI线程通知观察者：<br/>
 * 0-成功，1-服务器返回失败（getErrorMessage 为服务器的msg），2-网络或数据错误
 */
public abstract class ActionTask extends Observable implements HttpCallback {

	/**
	 * 请求的JSON内容
	 */
	protected String requestBody;

	/**
	 * 是否正在请求中
	 */
	protected boolean requesting;

	private final NetWorkUtil service;

	private final int type;

	private String errorMessage;

	protected ActionTask(NetWorkUtil service, int type) {
		this.service = service;
		this.type = type;
	}

	/**
	 * 接口名称
	 */
	protected abstract String actionName();

	/**
	 * 处理服务器返回 code 为200的内容
	 */
	public abstract void parseResponse(JSONObject data) throws JSONException;

	/**
	 * 填入玩家与应用的基础参数
	 */
	protected final void addBaseParams(JSONObject obj) throws JSONException {
		// JSONObject.put with a null value removes the key, so unset player fields are left out of
		// the request.
		obj.put("uid", UserInfo.getUid());
		obj.put("roleName", UserInfo.getRoleName());
		obj.put("zone", UserInfo.getZone());
		obj.put("ext", UserInfo.getExt());
		obj.put("mid", SdkInfo.getMid(null));
		obj.put("appId", SdkInfo.getAppId());
		obj.put("channelId", SdkInfo.getChannelId());
		obj.put("appVersion", SdkInfo.getAppVersion());
	}

	/**
	 * 服务器返回的错误信息
	 */
	public final String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * 异步提交 requestBody，报文为 URL编码后再 NetWorkUtil.encode
	 */
	public void sendRequest() {
		if (requesting) {
			Log.w("ActionSupport", "action already on request");
			return;
		}
		requesting = true;
		// Cleared for each send so an earlier server message doesn't carry into this result.
		errorMessage = null;
		try {
			HttpUtil http = new HttpUtil(service.getActivity());
			HttpPost post = (HttpPost) HttpUtil.createRequest(
					HttpUtil.onlineHelpUrl + "?action=" + actionName(), 2);
			post.setEntity(new StringEntity(NetWorkUtil.encode(
					URLEncoder.encode(requestBody, "UTF-8"), 8389, 84322)));
			http.executeAsync(post, this);
		} catch (Exception e) {
			e.printStackTrace();
			notifyResult(2);
		}
	}

	@Override
	public final void onSuccess(String resp) {
		try {
			JSONObject obj = new JSONObject(resp);
			// A reply without code throws JSONException and ends as result 2, as does any throw
			// from parseResponse.
			if (obj.getInt("code") != 200) {
				// Null when the reply has no msg.
				errorMessage = obj.optString("msg", null);
				notifyResult(1);
				return;
			}
			parseResponse(obj);
			notifyResult(0);
		} catch (Exception e) {
			Log.e("ActionSupport", "action " + type + " response error " + e.getMessage());
			notifyResult(2);
		}
	}

	@Override
	public final void onError(int code, String message) {
		Log.e("ActionSupport", "action " + type + " http error " + code + " " + message);
		notifyResult(2);
	}

	/**
	 * 在UI线程通知观察者
	 */
	private void notifyResult(final int result) {
		service.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cleared only here, on the UI thread just before observers run, so a send started
				// from an observer is accepted.
				requesting = false;
				// Observable ignores notifyObservers unless setChanged was called first.
				setChanged();
				notifyObservers(result);
			}
		});
	}
}
