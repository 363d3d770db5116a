package cn.uc.gamesdk.config;

/**
 * SDK settings.
 */
public class SdkConfig {

	// name of the rex project in use; null when none is set
	private static String currentRexProject;

	/**
	 * Null means no rex project is set; the stat filter is then read from the assets.
	 */
	public static String getCurrentRexProject() {
		return currentRexProject;
	}
}
