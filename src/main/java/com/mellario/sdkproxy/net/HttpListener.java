package com.mellario.sdkproxy.net;

/**
 * 异步请求数据接口
 * 
 * 
 */
public interface HttpListener {
	// 请求成功监听接口，如果请求成功后，回调此方法，传谓词JSON数据
	public void onComplete(String response);

	// http请求结束后，回调，如果出现错误errorCode为错误码
	public void onError(int errorCode, String result);

}
