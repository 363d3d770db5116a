/*
 * Checks that a jar is a plugin by reading a version attribute from its manifest, and returns that
 * version parsed as a long.
 */
package com.mellario.freesky.dynamicload;

import java.util.jar.Attributes;
import java.util.jar.JarFile;

/**
 * 插件jar包校验
 */
public final class AndroidJarPluginMaker {
	/** 插件jar包清单中记录版本号的属性 */
	public static final String PLUGIN_VERSION = "FreeSky-Plugin-Version";

	private AndroidJarPluginMaker() {
	}

	/**
	 * 校验插件jar包
	 * 
	 * @param jarPath jar包路径
	 * @return 插件信息（版本号）
	 * @throws Exception 不是插件jar包时
	 */
	public static FreeSkySdkPluginInfo verify(String jarPath) throws Exception {
		JarFile jar = new JarFile(jarPath);
		try {
			Attributes attrs = jar.getManifest() == null ? null : jar.getManifest().getMainAttributes();
			String ver = attrs == null ? null : attrs.getValue(PLUGIN_VERSION);
			if (ver == null) {
				throw new Exception("not a plugin jar: " + jarPath);
			}
			FreeSkySdkPluginInfo info = new FreeSkySdkPluginInfo();
			// Trimmed then parsed, so " 12 " gives 12; text that is not a whole number throws
			// NumberFormatException.
			info.pluginVerNumber = Long.parseLong(ver.trim());
			return info;
		} finally {
			// Runs on success and on every throw.
			jar.close();
		}
	}
}
