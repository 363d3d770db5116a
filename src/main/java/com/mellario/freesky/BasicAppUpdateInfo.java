package com.mellario.freesky;

/**
 * 升级检查结果<br/>
 * result 为 1、-1 或 2 时表示没有可用的升级
 */
public class BasicAppUpdateInfo {
	public int result;
	public boolean isForceUpdate;
	public String appUrl;
	public long appSize;
	public String appVerCode;
}
