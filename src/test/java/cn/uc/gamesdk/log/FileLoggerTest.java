/*
 * Robolectric tests of FileLogger's log files and stat values: each test resets FileLogger's
 * one-time flags and the shared globals by reflection, then checks file names, line format,
 * expiry, where files go when the SD card is gone, and where the stat filter is read from.
 */
package cn.uc.gamesdk.log;

import static org.junit.Assert.*;

import android.os.Environment;
import cn.uc.gamesdk.config.SdkConfig;
import cn.uc.gamesdk.core.GlobalVars;
import cn.uc.gamesdk.core.RexPath;
import cn.uc.gamesdk.info.GameParamInfo;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {
	File files, sd;

	/**
	 * Writes a static field by name, private or not; the null target works because the field is
	 * static.
	 */
	static void set(Class<?> c, String name, Object v) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, v);
	}

	@Before
	public void setUp() throws Exception {
		// Resetting both flags makes each test's first write behave as the first in the process.
		for (String n : new String[] { "dirsInitialized", "filterLoaded" })
			set(FileLogger.class, n, false);
		set(SdkConfig.class, "currentRexProject", null);
		GlobalVars.context = RuntimeEnvironment.getApplication();
		GlobalVars.gameInfo = new GameParamInfo();
		// Game id 7 supplies the 7 in the SD log paths asserted below.
		GlobalVars.gameInfo.setGameId(7);
		GlobalVars.statCosts.clear();
		GlobalVars.statFilters.clear();
		files = GlobalVars.context.getFilesDir();
		sd = Environment.getExternalStorageDirectory();
	}

	void unmount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With the state removed and the folder pointed at a child that doesn't exist, the tests
		// can check nothing is made on the card.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(sd.getPath(), "missing"));
	}

	static String[] names(File dir) {
		String[] n = dir.list();
		// File.list has no set order, so names are sorted before comparing.
		Arrays.sort(n);
		return n;
	}

	static File touch(File dir, String name) throws IOException {
		dir.mkdirs();
		File f = new File(dir, name);
		f.createNewFile();
		return f;
	}

	static String daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -days);
		// Today minus the given days as yyyyMMdd, e.g. 40 gives the date forty days back.
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	@Test
	public void writeLogAppendsStampedLineToLevelFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileLogger.writeLog("one", LogLevel.WARN);
		FileLogger.writeLog("two", LogLevel.WARN);
		FileLogger.writeLog("boom", LogLevel.ERROR);
		File[] warn = new File(sd, "ucgamesdk/7/logs/warnlog").listFiles();
		assertEquals(1, warn.length);
		// Warn file names carry ten digits, error names twelve, as asserted here and below.
		assertTrue(warn[0].getName().matches("warn_\\d{10}\\.sdk\\.log"));
		String stamp = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}`";
		String text = new String(Files.readAllBytes(warn[0].toPath()));
		// Each line is the stamp, a backquote, the message and CRLF, with both lines in one file.
		assertTrue(text, text.matches(stamp + "one\r\n" + stamp + "two\r\n"));
		String[] err = new File(sd, "ucgamesdk/7/logs/errlog").list();
		assertTrue(err[0].matches("error_\\d{12}\\.sdk\\.log"));
	}

	@Test
	public void firstWriteDeletesExpiredFilesOnce() throws Exception {
		unmount();
		File dir = new File(files, "errlog");
		// Eight date digits plus 0000 make the twelve-digit error stamp, dated forty days back.
		File old = touch(dir, "error_" + daysAgo(40) + "0000.sdk.log");
		FileLogger.writeLog("x", LogLevel.ERROR);
		assertFalse(old.exists());
		touch(dir, old.getName());
		FileLogger.writeLog("y", LogLevel.ERROR);
		// The second write leaves the recreated file, so expiry runs only on the first write after
		// the flags are reset.
		assertTrue(old.exists());
	}

	@Test
	public void expiredFilesGoKeptFilesStay() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(sd, "ucgamesdk/7/logs/warnlog");
		File expired = touch(dir, "warn_" + daysAgo(20) + "00.sdk.log");
		File kept = touch(dir, "warn_" + daysAgo(10) + "00.sdk.log");
		File noDate = touch(dir, "notes.txt");
		// A DEBUG write also clears the warn folder: twenty days old goes, ten days stays, and a
		// name without a date goes too.
		FileLogger.writeLog("x", LogLevel.DEBUG);
		assertFalse(expired.exists());
		assertFalse(noDate.exists());
		assertTrue(kept.exists());
	}

	@Test
	public void onlyErrorUpdateAndStatFallBackToInternal() {
		unmount();
		for (LogLevel l : LogLevel.values())
			FileLogger.writeLog("x", l);
		// Only these three levels get internal files; WARN and DEBUG leave no file anywhere when
		// the card is missing.
		assertArrayEquals(new String[] { "errlog", "statlog", "updatelog" }, names(files));
		assertFalse(sd.toPath().resolve("missing").toFile().exists());
		assertTrue(new File(files, "statlog").list()[0].startsWith("stat_"));
	}

	@Test
	public void statValuesKeptInGlobalVars() {
		FileLogger.setStatValue("pay", 30);
		assertTrue(FileLogger.hasStatValue("pay"));
		assertEquals(30L, FileLogger.getStatValue("pay"));
		assertEquals(Long.valueOf(30), GlobalVars.statCosts.get("pay"));
		FileLogger.resetStatValue("pay");
		assertEquals(0L, FileLogger.getStatValue("pay"));
	}

	@Test
	public void hasStatValueFalseForMissingOrZero() {
		FileLogger.setStatValue("zero", 0);
		// Zero counts as no value, the same as a key never set.
		assertFalse(FileLogger.hasStatValue("zero"));
		assertFalse(FileLogger.hasStatValue("missing"));
	}

	@Test
	public void filterReadFromProjectOrAssets() throws Exception {
		// the first write in a process loads the filter from the assets
		FileLogger.writeLog("x", LogLevel.STAT);
		assertEquals(Arrays.asList("sdk_init", "sdk_login"), GlobalVars.statFilters);
		// no context: the stream fails
		GlobalVars.context = null;
		// With no context, opening the filter gives null rather than throwing.
		assertNull(FileLogger.openFilterStream());
		GlobalVars.context = RuntimeEnvironment.getApplication();

		set(SdkConfig.class, "currentRexProject", "p1");
		File conf = new File(RexPath.getProjectPath("p1"), "conf");
		conf.mkdirs();
		// Once a project is current, its conf/statcost_filter.ini is what openFilterStream
		// returns.
		Files.write(new File(conf, "statcost_filter.ini").toPath(), "proj_key\n".getBytes());
		BufferedReader r = new BufferedReader(new InputStreamReader(FileLogger.openFilterStream()));
		assertEquals("proj_key", r.readLine());
		r.close();
	}
}
