package com.mellario.flashplayer;

/**
 * Runtime properties of the FlashPlayer.
 */
public class FlashplayerProp {

	/** Where the engine reads its resources: NATIVE_RESOURCE_FROM_ASSET or NATIVE_RESOURCE_FROM_SDCARD. */
	public static int nativeResouceDir;
}
