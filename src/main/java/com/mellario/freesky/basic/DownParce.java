package com.mellario.freesky.basic;

/**
 * 下载服务参数
 */
public class DownParce {
}
