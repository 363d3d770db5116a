/*
 * Base for network actions: a subclass fills content through putData, actionStart posts it,
 * encoded and signed, to a URL built from the action and SDK ids, and the HttpListener callbacks
 * store the reply. Both callbacks then run this object on the UI thread, where run parses the JSON
 * and notifies Observers with SUCCESS, ERROR or EXCEPTION. Subclasses implement onSuccess to read
 * the result; resMsg and errorCode describe failures.
 */
package com.mellario.sdkproxy.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.valsalio.sdk.im.info.SdkInfo;
import com.valsalio.sdk.im.net.NetWorkUtil;

import java.io.UnsupportedEncodingException;
import java.util.Observable;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 请求基类
 *
 */
public abstract class BaseAction extends Observable implements HttpListener, Runnable {
	
	/**
	 * Status values passed to notifyObservers in run.
	 */
	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
	public static final int EXCEPTION = 2;
	
	//action id
	public static final int ACTION_ID_LOGIN = 1;
	public static final int ACTION_ID_PAY = 2;
	
	//sdk id
	public static final int SDK_ID_MP = 0;
	public static final int SDK_ID_DL = 1;
	public static final int SDK_ID_UC = 2;
	public static final int SDK_ID_91 = 3;
	public static final int SDK_ID_360 = 4;
	public static final int SDK_ID_XM = 5;
	public static final int SDK_ID_LV = 6;
	public static final int SDK_ID_TOP = 7;
	
	/**
	 * Indexed by sdkId to name the pay endpoint; for example SDK_ID_UC, which is 2, gives "uc" and
	 * a URL ending in "payuc".
	 */
	public static final String[] SDKS = {"mp", "dl", "uc", "joy", "qh", "xm", "lv", "top"};
	
	public String getResMsg() {
		return resMsg;
	}
	
	public int getErrorCode(){
		return errorCode;
	}
	
	private static final String TAG = "BaseAction";
	protected Activity context;
	protected ActionService service;
	protected int method;
	protected HttpUtil httpUtil;
	
	protected int actionId;
	protected int sdkId;
	
	protected String response;
	protected String resMsg;
	
	protected int errorCode;
	protected String content;
	
	
	public Context getContext() {
		return context;
	}
	
	public ActionService getActionService() {
		return service;
	}
	
	public BaseAction(ActionService service, int actionId, int sdkId) {
		this.service = service;
		this.context = service.getActivity();
		this.actionId = actionId;
		this.sdkId = sdkId;
		httpUtil = new HttpUtil(context);
		// doRequest casts the request to HttpPost when content is set, so this must be a POST.
		method = HttpUtil.HTTP_METHOD_POST;
	}
	
	public abstract void putData(Object... objects);

	/**
	 * Exceptions from building or sending the request are only printed here; no observer
	 * notification follows from them.
	 */
	public void actionStart() {
		try {
			doRequest(getURL(), content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public abstract void onSuccess(JSONObject res) throws Exception;
	
	/**
	 * Adds the fields common to every request: protocol version, the SDK id as type, and app
	 * identity values from SdkInfo.
	 */
	protected void putBasicData(JSONObject content) throws JSONException {
		content.put("ver", HttpUtil.NETWORK_PROTOCOL_VER);
		content.put("type", sdkId);
		content.put("mid", SdkInfo.getMid(null));
		content.put("appid", SdkInfo.getAppId());
		content.put("channelid", String.valueOf(SdkInfo.getChannelId()));
		content.put("afid", SdkInfo.getAppVersion());
	}
	
	public void doRequest(String url, String content) throws UnsupportedEncodingException {
		Log.d(TAG, "action request url is " + url);
		HttpUriRequest request = httpUtil.createHttpRequest(url, method);
		// Only a non-null body is encoded, signed with MD5 and sent with the signature header; a
		// null body sends the bare request.
		if(content != null) {
			content = NetWorkUtil.encode(content, 8389, 84322);
			String signature = NetWorkUtil.md5Sign(content, "");
			HttpPost post = (HttpPost) request;
			post.setEntity(new StringEntity(content));
			post.addHeader("mellario", signature);
		} 
		httpUtil.request(url, request, this);

	}

	@Override
	public void onComplete(String response) {
		Log.d(TAG, "action response json is " + response);
		this.response = response;
		// The reply is handled in run on the UI thread, so observers are notified there.
		context.runOnUiThread(this);
	}

	@Override
	public void onError(int errorCode, String result) {
		Log.e(TAG, "do action response error");
		this.errorCode = errorCode;
		this.resMsg = result;
		// Clearing response makes run report ERROR, with this code and message left for observers.
		this.response = null;
		context.runOnUiThread(this);
	}

	protected String getURL() {
		String res = null;
		switch(actionId) {
		case ACTION_ID_LOGIN:
			res = httpUtil.REQUEST_HOST_LOGIN + "login";
			break;
		case ACTION_ID_PAY:
			// Login uses one URL for every SDK, while pay appends the SDK name from SDKS.
			res = httpUtil.REQUEST_HOST_PAY + "pay"+SDKS[sdkId];
			break;
		}
		return res;
	}
	
	@Override
	public void run() {
		try {
			// setChanged must precede notifyObservers, otherwise Observable delivers nothing.
			setChanged();
			if(response == null) {
				notifyObservers(ERROR);
			} else {
				JSONObject obj = new JSONObject(response);
				
				// Only code 200 counts as success; onSuccess runs before observers hear SUCCESS,
				// so they can read whatever it stored.
				if(obj.getInt("code") == 200) {
					onSuccess(obj);
					notifyObservers(SUCCESS);
				} else{
					// A server msg, when present, replaces resMsg before EXCEPTION is reported.
					if(!obj.isNull("msg")){
						this.resMsg=obj.getString("msg");
					}
					notifyObservers(EXCEPTION);
				}
			}
		} catch (Exception e) {
			// Also catches exceptions thrown by onSuccess, which are then reported as ERROR with a
			// generic message.
			Log.e(TAG, "parse json error on action run method");
			e.printStackTrace();
			resMsg = "parse response json error";
			notifyObservers(ERROR);
		}
	}
}
