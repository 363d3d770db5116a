/*
 * Background thread that runs one request through a shared HttpUtil and calls the callback on this
 * thread, not on the caller's thread.
 */
package com.valsalio.sdk.im.net;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 异步请求操作提交的线程，适合于一些不需要立即反馈或者后台处理的通信<br/>
 * 
 */
final class RequestThread extends Thread {

	// 处理的回调函数
	private final HttpCallback callback;

	// HTTP 请求
	private final HttpUriRequest request;

	// 创建的HTTP实例
	private HttpUtil httpUtil;

	RequestThread(HttpUtil httpUtil, HttpUriRequest request,
			HttpCallback callback) {
		this.httpUtil = httpUtil;
		this.request = request;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// A failed execute reports the stored error code and message. On success readResponse may
		// still return null, which reaches onSuccess unchanged.
		if (!httpUtil.execute(request)) {
			callback.onError(httpUtil.lastErrorCode, httpUtil.lastErrorMessage);
		} else {
			callback.onSuccess(httpUtil.readResponse());
		}
	}

}
