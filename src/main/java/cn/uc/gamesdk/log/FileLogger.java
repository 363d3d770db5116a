/*
 * Appends timestamped lines to per-level log files and keeps a shared map of stat cost values.
 * Each writeLog call first prunes expired logs, once per process, using the keep days in logRules.
 * It then loads the stat filter list into GlobalVars.statFilters, also once, and resolves a
 * directory from the level and the storage state. It builds a file name from the level and the
 * current time, and appends one line to that file. Paths are made by getLogDirectory, which picks
 * external storage or the app's files directory, then by buildLogFilePath, which appends a
 * per-level folder.
 */
package cn.uc.gamesdk.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.uc.gamesdk.config.SdkConfig;
import cn.uc.gamesdk.core.GlobalVars;
import cn.uc.gamesdk.core.RexPath;
import cn.uc.gamesdk.util.CommonUtil;
import cn.uc.gamesdk.util.StorageUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;

public class FileLogger {

	/**
	 * Fallback filter inside the APK assets, opened by openConfigStream when the first path it
	 * tries fails.
	 */
	private static final String ASSET_FILTER_PATH = "ucgamesdk/config/statcost_filter.ini";

	private static final String CONF_FILTER_PATH = "conf/statcost_filter.ini";

	/**
	 * External-storage patterns: %s is the storage root and %d the game id, so root R and game 123
	 * give R/ucgamesdk/123/logs/errlog.
	 */
	private static final String ERROR_LOG_FORMAT = "%s/ucgamesdk/%d/logs/errlog";

	private static final String WARN_LOG_FORMAT = "%s/ucgamesdk/%d/logs/warnlog";

	private static final String DEBUG_LOG_FORMAT = "%s/ucgamesdk/%d/logs/debuglog";

	private static final String UPDATE_LOG_FORMAT = "%s/ucgamesdk/%d/logs/updatelog";

	private static final String STAT_LOG_FORMAT = "%s/ucgamesdk/%d/logs/statlog";

	/**
	 * Flat patterns without a game folder, used for ERROR, UPDATE and STAT when the location is
	 * INTERNAL.
	 */
	private static final String LEGACY_ERROR_LOG_FORMAT = "%s/errlog";

	private static final String LEGACY_UPDATE_LOG_FORMAT = "%s/updatelog";

	private static final String LEGACY_STAT_LOG_FORMAT = "%s/statlog";

	private static final String TAG = "Logger";

	/**
	 * Set once initLogDirectories has pruned old files and never reset, so pruning runs only on
	 * the first writeLog in a process.
	 */
	private static boolean dirsInitialized = false;

	/**
	 * Set after the first loadFilterConfig attempt whether or not reading succeeded, so a missing
	 * filter is not retried.
	 */
	private static boolean filterLoaded = false;

	/**
	 * Third dot-separated part of every log file name; setLogPrefix changes it for later writes
	 * only.
	 */
	private static String logPrefix = "sdk";

	private static ArrayList<LogRule> logRules;

	/**
	 * Returns null when openConfigStream throws, after logging the message as a warning.
	 */
	public static InputStream openFilterStream() {
		InputStream is = null;
		try {
			is = FileLogger.openConfigStream(CONF_FILTER_PATH);
		} catch (IOException e) {
			Log.w(TAG, e.getMessage());
		}
		return is;
	}

	/**
	 * Returns null for SDCARD when external storage is missing or not writable, for INTERNAL when
	 * context is null, and for any other location; buildLogFilePath then returns null and writeLog
	 * skips the write.
	 */
	private static String getLogDirectory(Context context, LogLocation location) {
		String directory = null;

		switch (location) {
		case SDCARD:
			File parent = Environment.getExternalStorageDirectory();
			if (parent != null && parent.canWrite()) {
				directory = parent.getAbsolutePath();
			}
			break;
		case INTERNAL:
			if (context != null) {
				directory = context.getFilesDir().getPath();
			}
			break;
		default:
			break;
		}
		return directory;
	}

	/**
	 * ERROR and STAT names carry minutes, so a new file starts each minute; other levels share one
	 * file per hour. With the default prefix a STAT name is stat_<yyyyMMddkkmm>.sdk.log, and
	 * deleteExpiredLogs later reads the eight characters after the underscore as its date.
	 */
	public static String buildLogFileName(LogLevel level) {
		String formattedDate = CommonUtil.formatNow("yyyyMMddkk");

		if (level == LogLevel.ERROR || level == LogLevel.STAT) {
			formattedDate = CommonUtil.formatNow("yyyyMMddkkmm");
		}
		switch (level) {
		case ERROR:
			return String.format("%s_%s.%s.%s", "error", formattedDate, logPrefix, "log");
		case WARN:
			return String.format("%s_%s.%s.%s", "warn", formattedDate, logPrefix, "log");
		case DEBUG:
			return String.format("%s_%s.%s.%s", "debug", formattedDate, logPrefix, "log");
		case UPDATE:
			return String.format("%s_%s.%s.%s", "update", formattedDate, logPrefix, "log");
		case STAT:
			return String.format("%s_%s.%s.%s", "stat", formattedDate, logPrefix, "log");
		}
		return String.format("%s_%s.%s.%s", "unknown", formattedDate, logPrefix, "log");
	}

	public static String buildLogFilePath(LogLevel level, LogLocation location) {
		String directory = getLogDirectory(GlobalVars.context, location);

		// A missing gameInfo yields 0, so such external logs go under ucgamesdk/0.
		int gameId = GlobalVars.gameInfo == null ? 0 : GlobalVars.gameInfo.getGameId();

		if (directory != null) {
			// WARN and DEBUG always use the per-game pattern, even for INTERNAL; ERROR, UPDATE and
			// STAT switch to the flat pattern there.
			switch (level) {
			case ERROR:
				if (location == LogLocation.SDCARD) {
					directory = String.format(ERROR_LOG_FORMAT, directory, gameId);
				} else {
					directory = String.format(LEGACY_ERROR_LOG_FORMAT, directory);
				}
				break;

			case WARN:
				directory = String.format(WARN_LOG_FORMAT, directory, gameId);
				break;

			case DEBUG:
				directory = String.format(DEBUG_LOG_FORMAT, directory, gameId);
				break;

			case UPDATE:
				if (location == LogLocation.SDCARD) {
					directory = String.format(UPDATE_LOG_FORMAT, directory, gameId);
				} else {
					directory = String.format(LEGACY_UPDATE_LOG_FORMAT, directory);
				}
				break;

			case STAT:
				if (location == LogLocation.SDCARD) {
					directory = String.format(STAT_LOG_FORMAT, directory, gameId);
				} else {
					directory = String.format(LEGACY_STAT_LOG_FORMAT, directory);
				}
				break;

			default:
				directory = null;
			}
		}

		return directory;
	}

	public static void setLogPrefix(String prefix) {
		logPrefix = prefix;
	}

	private static void deleteExpiredLogs(String directory, int overdueDays) {
		Calendar conversionTime = Calendar.getInstance();
		// The cutoff is now minus overdueDays days, for example 30 days before now for error logs.
		conversionTime.add(Calendar.DATE, -overdueDays);

		Calendar fileTime = Calendar.getInstance();

		File logDirectory = new File(directory);
		if ((logDirectory.exists()) && (logDirectory.isDirectory())
				&& (logDirectory.canWrite())) {
			for (File logFile : logDirectory.listFiles()) {
				if (logFile != null) {
					String logFileName = logFile.getName();

					// A name with no underscore gives dateBegin 0, and one too short gives dateEnd
					// past its length; both skip parsing.
					int dateBegin = logFileName.indexOf("_") + 1;

					int dateEnd = dateBegin + 8;

					// Default for names whose date cannot be read, far before any cutoff, so such
					// files are deleted like expired ones.
					fileTime.set(1970, 1, 1);

					if ((dateBegin > 0) && (dateEnd <= logFileName.length())) {
						String year;
						String month;
						String day;
						// A parse failure keeps the 1970 default, because fileTime.set runs only
						// after all three fields parse.
						try {
							String fileDate = logFileName.substring(dateBegin,
									dateEnd);
							year = fileDate.substring(0, 4);
							month = fileDate.substring(4, 6);
							day = fileDate.substring(6, 8);

							int y = Integer.parseInt(year);
							int m = Integer.parseInt(month);
							// Calendar months are zero-based, so a parsed 07 becomes 6; a parsed
							// 00 stays 0.
							if (m > 0) {
								m--;
							}
							int d = Integer.parseInt(day);
							// Only the date changes; the time of day stays as when fileTime was
							// created, just after the cutoff's, so a file dated exactly
							// overdueDays days ago is kept.
							fileTime.set(y, m, d);
						} catch (Exception e) {
						}
					}
					// Only files strictly before the cutoff are deleted; the result of delete is
					// ignored.
					if (fileTime.before(conversionTime)) {
						logFile.delete();
					}
				}
			}
		}
	}

	/**
	 * Synchronized on the class, like resetStatValue, so the two never run at once on the shared
	 * map.
	 */
	public static synchronized void setStatValue(String key, long value) {
		GlobalVars.statCosts.put(key, value);
	}

	/**
	 * Stores 0 rather than removing the key, so hasStatValue then reports false and getStatValue
	 * returns 0.
	 */
	public static synchronized void resetStatValue(String key) {
		GlobalVars.statCosts.put(key, 0L);
	}

	/**
	 * True only for a present key with a strictly positive value; a null map gives false.
	 */
	public static boolean hasStatValue(String key) {
		if ((GlobalVars.statCosts != null)
				&& (GlobalVars.statCosts.containsKey(key))
				&& (GlobalVars.statCosts.get(key) > 0L)) {
			return true;
		}
		return false;
	}

	public static long getStatValue(String key) {
		if (GlobalVars.statCosts.containsKey(key)) {
			return GlobalVars.statCosts.get(key);
		}

		return 0L;
	}

	public static void writeLog(String message, LogLevel level) {
		initLogDirectories();
		// The filter is read once per process, on the first write.
		if (!filterLoaded) {
			loadFilterConfig();
		}
		// Null when no storage is usable for this level, and the write is then skipped silently.
		String directory = resolveLogDirectory(level);

		if (directory != null) {
			File logDir = new File(directory);
			if (!logDir.exists()) {
				logDir.mkdirs();
			}

			String logFileName = buildLogFileName(level);

			RandomAccessFile logFile = null;

			StringBuffer logContent = new StringBuffer();
			try {
				// Mode rw creates the file if missing; seeking to its length makes each write an
				// append.
				logFile = new RandomAccessFile(directory + "/" + logFileName,
						"rw");

				// Each entry is one line: timestamp, a backtick, the message, then CRLF.
				logContent.append(CommonUtil.formatNow("yyyy-MM-dd kk:mm:ss.SSS") + "`")
						.append(message + "\r\n");

				logFile.seek(logFile.length());
				logFile.write(logContent.toString().getBytes());
			} catch (Exception e) {
				// Failures are printed and swallowed, so callers never see a logging error.
				e.printStackTrace();
			} finally {
				if (logFile != null)
					try {
						logFile.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
	}

	/**
	 * ERROR, UPDATE and STAT fall back to internal storage when StorageUtil reports the SD card
	 * unwritable; WARN and DEBUG always target SDCARD and are dropped when it is not writable.
	 */
	private static String resolveLogDirectory(LogLevel level) {
		LogLocation location = LogLocation.SDCARD;

		if ((level == LogLevel.ERROR) || (level == LogLevel.UPDATE)
				|| (level == LogLevel.STAT)) {
			if (!StorageUtil.isSdCardWritable())
				location = LogLocation.INTERNAL;
		}
		String directory = buildLogFilePath(level, location);

		return directory;
	}

	private static void initLogDirectories() {
		if (!dirsInitialized) {
			// Prunes every level's external directory, and also its internal one for rules whose
			// hasInternalLog() is true, each with that rule's keep days.
			for (LogRule rule : logRules) {
				String directory = buildLogFilePath(rule.getLevel(),
						LogLocation.SDCARD);
				if (directory != null) {
					deleteExpiredLogs(directory, rule.getKeepDays());
				}
				if (rule.hasInternalLog()) {
					directory = buildLogFilePath(rule.getLevel(), LogLocation.INTERNAL);

					if (directory != null) {
						deleteExpiredLogs(directory, rule.getKeepDays());
					}
				}

			}

			dirsInitialized = true;
		}
	}

	private static void loadFilterConfig() {
		if (!filterLoaded) {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(
						openFilterStream()), 1024);
				String s = null;
				// Every line, blank ones included, is appended to GlobalVars.statFilters without
				// clearing it first.
				while ((s = br.readLine()) != null)
					GlobalVars.statFilters.add(s);
			} catch (Exception e) {
				System.err.print("读取关键环节统计忽略列表错误,exception:"
						+ e.getMessage());
				e.printStackTrace();
			} finally {
				if (br != null)
					try {
						br.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			filterLoaded = true;
		}
	}

	/**
	 * Tries the file under the current project path when one is set, else the asset under
	 * RexPath.getAssetsPath(). Any IOException there falls back to ASSET_FILTER_PATH; with no
	 * context the original exception is rethrown, and a failed fallback throws a new IOException.
	 */
	private static InputStream openConfigStream(String relativePath)
			throws IOException {
		String currentProjectPath = SdkConfig.getCurrentRexProject();
		InputStream inputStream;
		try {
			if (CommonUtil.isNotEmpty(currentProjectPath)) {
				String path = RexPath.getProjectPath(currentProjectPath)
						+ File.separator + relativePath;
				SdkLog.log(TAG, "getFileInCurrentRexProj", "path = " + path);
				File file = new File(path);
				inputStream = new FileInputStream(file);
			} else {
				if (GlobalVars.context == null) {
					throw new IOException("context 为 null");
				}
				String path = RexPath.getAssetsPath()
						+ File.separator + relativePath;
				SdkLog.log(TAG, "getFileInCurrentRexProj", "path = assets目录路径：" + path);
				inputStream = GlobalVars.context.getAssets().open(path);
			}
		} catch (IOException e) {
			// fall back to the default filter shipped in the assets
			Log.w(TAG, "更新资源中无statcost_filter.ini文件");
			if (GlobalVars.context == null) {
				throw e;
			}
			try {
				inputStream = GlobalVars.context.getAssets().open(ASSET_FILTER_PATH);
			} catch (IOException e1) {
				throw new IOException("statcost_filter.ini在asset默认配置中找不到");
			}
		}
		return inputStream;
	}

	static {
		// Keep days per level: DEBUG 7, WARN 15, and 30 each for ERROR, UPDATE and STAT, the only
		// rules passing true as third argument.
		logRules = new ArrayList<LogRule>();
		logRules.add(new LogRule(LogLevel.DEBUG, 7, false));
		logRules.add(new LogRule(LogLevel.WARN, 15, false));
		logRules.add(new LogRule(LogLevel.ERROR, 30, true));
		logRules.add(new LogRule(LogLevel.UPDATE, 30, true));
		logRules.add(new LogRule(LogLevel.STAT, 30, true));
	}
}
