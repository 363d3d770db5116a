/*
 * Callback handed to getMID that receives the MID as an int.
 */
package com.mellario.freesky.basic;

/**
 * 获取MID的回调
 */
public interface IFsSdkMidCb {
	void onReceiveMid(int mid);
}
