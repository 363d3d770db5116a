/*
 * Receives a loaded plugin's local jar path, version, class and instance.
 */
package com.mellario.freesky.dynamicload;

/**
 * 插件加载完成的通知
 */
public interface ClassLoadNotify {
	void result(String localJarPath, long ver, Class<?> clazz, Object object);
}
