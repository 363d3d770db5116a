package com.mellario.freesky.basic;

/**
 * 应用信息：A 渠道号，B 应用ID，E 应用版本
 */
public class FsSdkApk {
	public int A;
	public int B;
	public int E;
}
