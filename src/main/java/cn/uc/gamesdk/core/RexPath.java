package cn.uc.gamesdk.core;

import java.io.File;

/**
 * Folders of the rex projects: updated projects live in the app's files folder under rex/, the
 * built-in one in the assets.
 */
public class RexPath {

	private static final String REX_DIR = "rex";

	private static final String ASSETS_REX_DIR = "ucgamesdk/rex";

	/**
	 * Needs GlobalVars.context. Example: project p1 gives <filesDir>/rex/p1, and that folder may
	 * not exist yet.
	 */
	public static String getProjectPath(String project) {
		return GlobalVars.context.getFilesDir().getPath() + File.separator + REX_DIR
				+ File.separator + project;
	}

	// relative to the assets root, for AssetManager.open
	public static String getAssetsPath() {
		return ASSETS_REX_DIR;
	}
}
