/*
 * Background thread started by ImgUpdateAction.sendRequest, holding a reference to that action.
 */
package com.valsalio.sdk.im.net;

/**
 * 图片更新逻辑线程
 * 
 */
final class ImgUpdateThread extends Thread {

	private ImgUpdateAction action;

	ImgUpdateThread(ImgUpdateAction action) {
		this.action = action;
	}

	@Override
	public final void run() {
		try {
			// 图片更新的处理为空
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
