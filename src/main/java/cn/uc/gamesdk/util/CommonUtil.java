/*
 * Static helpers: stamping the current time and testing strings for content.
 */
package cn.uc.gamesdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

	// the current time in a SimpleDateFormat pattern
	public static String formatNow(String pattern) {
		// Locale.US keeps the digits fixed on any device locale.
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
