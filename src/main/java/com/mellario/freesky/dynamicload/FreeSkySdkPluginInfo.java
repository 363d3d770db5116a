/*
 * Holds a plugin jar's version number, filled by AndroidJarPluginMaker.verify.
 */
package com.mellario.freesky.dynamicload;

/**
 * 插件jar包的信息
 */
public class FreeSkySdkPluginInfo {
	public long pluginVerNumber;
}
