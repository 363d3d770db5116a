package cn.uc.gamesdk.log;

/**
 * How many days the files of a level are kept, and whether the level also logs to internal
 * storage.
 */
public class LogRule {

	private final LogLevel level;

	private final int keepDays;

	private final boolean hasInternal;

	/**
	 * This is a plain value holder with final fields, so a rule never changes after it is built.
	 */
	public LogRule(LogLevel level, int keepDays, boolean hasInternal) {
		this.level = level;
		this.keepDays = keepDays;
		this.hasInternal = hasInternal;
	}

	public LogLevel getLevel() {
		return level;
	}

	public int getKeepDays() {
		return keepDays;
	}

	public boolean hasInternalLog() {
		return hasInternal;
	}
}
