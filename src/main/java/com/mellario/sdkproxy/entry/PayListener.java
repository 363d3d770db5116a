/*
 * Forwards pay results by method name; success passes back the order object itself.
 */
package com.mellario.sdkproxy.entry;

/**
 * 支付结果监听
 */
public class PayListener extends ListenerWrapper {
	public PayListener(Object payListener) {
		super(payListener);
	}

	public void onPaySuccess(Object payOrder) {
		call("onPaySuccess", payOrder);
	}

	public void onPayFailure(int errorCode, String msg) {
		call("onPayFailure", errorCode, msg);
	}
}
