/*
 * Receives the MID from the basic SDK, stores positive values in SdkInfo.mid and passes every
 * value, including zero or negative ones, to the optional observer.
 */
package com.valsalio.sdk.im.info;

import com.mellario.freesky.basic.IFsSdkMidCb;

import java.util.Observer;

/**
 * 获取MID的回调
 * 
 */
final class MidCallback implements IFsSdkMidCb {

	private final Observer observer;

	MidCallback(Observer observer) {
		this.observer = observer;
	}

	@Override
	public final void onReceiveMid(int mid) {
		if (mid > 0)
			SdkInfo.mid = mid;
		if (observer != null) {
			observer.update(null, mid);
		}
	}
}
