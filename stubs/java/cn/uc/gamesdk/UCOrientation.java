package cn.uc.gamesdk;

/**
 * Stand-in for the channel SDK's screen orientation (cn.uc.gamesdk), which can't be had here.
 */
public enum UCOrientation {
	PORTRAIT, LANDSCAPE
}
