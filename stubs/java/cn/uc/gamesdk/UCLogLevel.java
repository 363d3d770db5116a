package cn.uc.gamesdk;

/**
 * Stand-in for the channel SDK's log level (cn.uc.gamesdk), which can't be had here.
 */
public enum UCLogLevel {
	DEBUG
}
