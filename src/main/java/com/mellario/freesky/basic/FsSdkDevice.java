package com.mellario.freesky.basic;

/**
 * 设备信息
 */
public class FsSdkDevice {
}
