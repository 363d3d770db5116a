package cn.uc.gamesdk.log;

/**
 * Levels of the log files; each level has its own folder and file name.
 */
public enum LogLevel {
	/**
	 * Each level writes under its own folder, e.g. WARN to warnlog/warn_*.sdk.log.
	 */
	ERROR, WARN, DEBUG, UPDATE, STAT
}
