package cn.uc.gamesdk.log;

/**
 * Where a log file lives: on the SD card, or in the app's files folder.
 */
public enum LogLocation {
	/**
	 * When no SD card is mounted, only some levels fall back to INTERNAL.
	 */
	SDCARD, INTERNAL
}
