package com.valsalio.sdk.im.net;

/**
 * 异步处理回调消息类 {@link HttpUtil#executeAsync}<br/>
 * 
 */
public interface HttpCallback {

	/**
	 * 回调成功的情况，回调的成功的开始
	 * 
	 * @param resp
	 */
	public void onSuccess(String resp);

	/**
	 * 服务器出现错误的情况，如404，500错误<br/>
	 * 
	 * @param code
	 *            HTTP错误码
	 * @param message
	 *            错误信息
	 */
	public void onError(int code, String message);
}
