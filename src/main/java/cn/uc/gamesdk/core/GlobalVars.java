package cn.uc.gamesdk.core;

import android.content.Context;

import cn.uc.gamesdk.info.GameParamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Globals of the channel SDK. context and gameInfo are filled when the SDK initialises
 * (initSDK).
 */
public class GlobalVars {

	/**
	 * Null until initSDK runs; RexPath.getProjectPath throws if it is called before this is set.
	 */
	public static Context context;

	public static GameParamInfo gameInfo;

	// cost values by key, kept by FileLogger.setStatValue
	public static Map<String, Long> statCosts = new HashMap<String, Long>();

	// lines of statcost_filter.ini
	public static List<String> statFilters = new ArrayList<String>();
}
