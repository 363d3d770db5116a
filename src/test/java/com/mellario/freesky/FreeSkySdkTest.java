/*
 * Robolectric tests of the FreeSky SDK singleton and its FsSdkBasic core, covering how a plug-in
 * jar is chosen, copied from the assets into the app's private plug-in folder, remembered and
 * replaced when broken. Tests also cover update checks read from update.json, reports and data
 * points written to report.log, manifest app info, lifecycle and component forwarding to the
 * plug-in, and DexJarLoader.load. setUp mounts an SD card with free space, clears the FreeSky
 * folder, clears the singleton's loaded state by reflection and builds a plain activity whose
 * private plug-in folder the helpers write into. Files are checked through BasicUtil paths and the
 * remembered plug-in name.
 */
package com.mellario.freesky;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;

import com.mellario.freesky.activity.FsSdkActivity;
import com.mellario.freesky.basic.BasicUtil;
import com.mellario.freesky.basic.FsSdkBasic;
import com.mellario.freesky.basic.FsSdkReceiver;
import com.mellario.freesky.dynamicload.AndroidJarPluginMaker;
import com.mellario.freesky.dynamicload.DexJarLoader;
import com.mellario.freesky.service.FsSdkService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FreeSkySdkTest {
	/**
	 * A process-wide singleton shared by every test, which is why setUp clears FsSdkBasic's state
	 * rather than relying on a new instance.
	 */
	private final FreeSkySdk sdk = FreeSkySdk.getInstance();
	private File plugins;
	private Activity act;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 5000 free blocks on both volumes; the private-folder test lowers the SD card to 100 to
		// see the plug-in still land in the app's own folder.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 5000, 5000);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 10000, 5000, 5000);
		// Files on the SD card outlive a test, so whatever an earlier test left in the FreeSky
		// folder is removed first.
		delete(new File(BasicUtil.FREESKY_DIR_PATH));
		reset();
		act = Robolectric.buildActivity(Activity.class).setup().get();
		plugins = act.getDir("freesky.plugins", 0);
	}

	/** a fresh FsSdkBasic (test only) */
	private static void reset() throws Exception {
		// Clearing the init flag, class loader and implementation makes the next init load the
		// plug-in as on a first run.
		for (String name : new String[] { "bInited", "plugClassLoader", "impl" }) {
			Field f = FsSdkBasic.class.getDeclaredField(name);
			f.setAccessible(true);
			// bInited takes false; the other two fields take null.
			f.set(FsSdkBasic.getInstance(), name.equals("bInited") ? false : null);
		}
	}

	private static void delete(File f) {
		// listFiles gives null for a plain or missing file, which ends the recursion; each folder
		// is emptied before it is deleted.
		File[] kids = f.listFiles();
		if (kids != null)
			for (File k : kids)
				delete(k);
		f.delete();
	}

	/** a plug-in jar of version ver in the app's private plug-in folder, or a broken one when ver is null */
	private File jar(String name, String ver) throws Exception {
		File f = new File(plugins, name);
		plugins.mkdirs();
		// A null version writes bytes that are not a jar, so the SDK sees the plug-in as broken.
		if (ver == null) {
			Files.write(f.toPath(), "broken".getBytes());
		} else {
			Manifest m = new Manifest();
			m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
			// An entry-less jar whose manifest carries only the plug-in version, which is all
			// verify is expected to read here.
			m.getMainAttributes().putValue(AndroidJarPluginMaker.PLUGIN_VERSION, ver);
			new JarOutputStream(new FileOutputStream(f), m).close();
		}
		return f;
	}

	private String last() {
		// The plug-in name the SDK remembers for the freebasicsdk plug-in.
		return FsSdkBasic.getLastPluginName(act, "freebasicsdk");
	}

	private static String log() throws Exception {
		return new String(Files.readAllBytes(BasicUtil.getFile("report.log").toPath()), "UTF-8");
	}

	private BasicAppUpdateInfo update(String json) throws Exception {
		if (json != null)
			Files.write(BasicUtil.getFile("update.json").toPath(), json.getBytes());
		BasicAppUpdateInfo[] got = new BasicAppUpdateInfo[1];
		sdk.doCheckUpdate(info -> got[0] = info);
		// got[0] is read right after the call, so this expects the callback to run before
		// doCheckUpdate returns, and returns null otherwise.
		return got[0];
	}

	@Test
	public void initCopiesPluginFromAssetsAndLaterReusesIt() throws Exception {
		// Building a DexJarLoader is enough to init the SDK.
		new DexJarLoader(act);
		assertTrue(FsSdkBasic.getInstance().isInited());
		// The asset copy lands in the private folder as freebasicsdk_1.jar with plug-in version 1.
		assertEquals(1, AndroidJarPluginMaker.verify(new File(plugins, "freebasicsdk_1.jar").getPath()).pluginVerNumber);
		// the SD card, which other apps can write, holds no code
		assertFalse(new File(BasicUtil.PLUGINS_DIR_PATH).exists());
		assertEquals("freebasicsdk_1", last());
		assertTrue(log().contains("init com.mellario.wgyjtest.uc"));
		reset();
		jar("freebasicsdk_7.jar", "7");
		// After reset, the remembered name points at the version 7 jar, so init must pick it over
		// the asset copy.
		FsSdkBasic.setLastPluginName(act, "freebasicsdk", "freebasicsdk_7");
		sdk.init(act);
		assertTrue(FsSdkBasic.getInstance().isInited());
		assertEquals("freebasicsdk_7", last());
	}

	@Test
	public void brokenJarIsCopiedAgainFromAssets() throws Exception {
		// Both jars are broken, so the remembered one is dropped and the asset is copied again
		// over the broken _1 file.
		File remembered = jar("freebasicsdk_7.jar", null), copy = jar("freebasicsdk_1.jar", null);
		FsSdkBasic.setLastPluginName(act, "freebasicsdk", "freebasicsdk_7");
		sdk.init(act);
		assertTrue(FsSdkBasic.getInstance().isInited());
		assertFalse(remembered.exists());
		assertEquals("freebasicsdk_1", last());
		assertEquals(1, AndroidJarPluginMaker.verify(copy.getPath()).pluginVerNumber);
	}

	@Test
	public void privateFolderWhenSdCardIsFullOrMissing() throws Exception {
		File priv = new File(plugins, "freebasicsdk_1.jar");
		// Only 100 free blocks on the SD card; init still succeeds from the private folder.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 100, 100);
		sdk.init(act);
		assertTrue(priv.exists() && FsSdkBasic.getInstance().isInited());
		reset();
		priv.delete();
		// With no SD card at all, the plug-in is copied again into the private folder and nothing
		// appears on the SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		sdk.init(act);
		assertTrue(priv.exists() && FsSdkBasic.getInstance().isInited());
		assertFalse(new File(BasicUtil.PLUGINS_DIR_PATH, "freebasicsdk_1.jar").exists());
	}

	@Test
	public void checkUpdateAnswersAvailableUpdate() throws Exception {
		sdk.init(act);
		// Version 2 with a URL gives result 0, and the URL, size and force flag are read into the
		// info.
		BasicAppUpdateInfo info = update("{version:2, url:'http://127.0.0.1/g.apk', size:2048, force:true}");
		assertEquals(0, info.result);
		assertTrue(info.isForceUpdate);
		assertEquals("http://127.0.0.1/g.apk", info.appUrl);
		assertEquals(2048, info.appSize);
		assertEquals("2", info.appVerCode);
		// Without a callback, the check shows the result as a toast with the version and URL.
		sdk.doCheckUpdate();
		assertEquals("发现新版本 2：http://127.0.0.1/g.apk", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkUpdateAnswersNoUpdate() throws Exception {
		sdk.init(act);
		// No update.json gives -1, version 1 gives 1, and version 2 without a URL gives 2.
		assertEquals(-1, update(null).result);
		assertEquals(1, update("{version:1, url:'http://127.0.0.1/g.apk'}").result);
		assertEquals(2, update("{version:2}").result);
	}

	@Test
	public void reportsAndDataPointsAreLogged() throws Exception {
		sdk.init(act);
		sdk.doActiveReport();
		// The four values are logged in this order after the dataPoint tag.
		sdk.setDataPoint(act, "101", "3001", "lv5", "win");
		assertTrue(log().contains("userReportActive"));
		assertTrue(log().contains("dataPoint 101 3001 lv5 win"));
	}

	@Test
	public void appInfoComesFromManifest() throws Exception {
		sdk.init(act);
		IFreeSkyAppInfo info = sdk.getAppInfo();
		// Channel and app ids, and the appId user value, come from the manifest; an unknown key
		// gives null.
		assertEquals(1005, info.getChannelId());
		assertEquals(3001, info.getAppId());
		assertEquals("512", info.getUserValue("appId"));
		assertNull(info.getUserValue("none"));
		assertEquals(1, FsSdkBasic.getInstance().getAppInfo().E);
		int[] mid = new int[1];
		// The callback receives a positive value, and a later call without a callback returns that
		// same value.
		assertTrue(FsSdkBasic.getInstance().getMID(m -> mid[0] = m) > 0);
		assertEquals(mid[0], FsSdkBasic.getInstance().getMID(null));
	}

	@Test
	public void lifecycleReachesPlugin() throws Exception {
		sdk.init(act);
		sdk.onCreate(act);
		sdk.onResume(act);
		sdk.onPause(act);
		sdk.onConfigurationChanged(new Configuration());
		sdk.onDestroy();
		// Each log entry's leading numbers are stripped, so the log ends with the five calls in
		// order; a default Configuration shows orientation=0.
		assertTrue(log().replaceAll("\\d+ ", "").endsWith(
				"onCreate\nonResume\nonPause\nonConfigurationChanged orientation=0\nonDestroy\n"));
	}

	@Test
	public void componentsForwardToPlugin() throws Exception {
		sdk.init(act);
		// The stub activity is taken through its whole life; the plug-in must log create with the
		// intent action, resume, stop and destroy.
		Robolectric.buildActivity(FsSdkActivity.class, new Intent("show")).setup().pause().stop().destroy();
		ServiceController<FsSdkService> service = Robolectric.buildService(FsSdkService.class, new Intent("go")).create();
		// The service hands onStartCommand to the plug-in and returns not sticky.
		assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(new Intent("go"), 0, 1));
		service.destroy();
		new FsSdkReceiver().onReceive(act, new Intent("ping"));
		for (String line : new String[] { "activity onCreate show", "activity onResume", "activity onStop",
				"activity onDestroy", "service onCreate", "service onStart go", "service onDestroy", "receive ping" })
			assertTrue(line, log().contains(line));
	}

	@Test
	public void loadGoesThroughPlugin() throws Exception {
		Object[] got = new Object[4];
		jar("demo.jar", "3");
		// The callback gets the jar's absolute path, its manifest version as a long, and an
		// instance of the named class.
		new DexJarLoader(act).load("demo", "java.util.ArrayList", (path, ver, clazz, object) -> {
			got[0] = path;
			got[1] = ver;
			got[2] = object;
		});
		assertEquals(new File(plugins, "demo.jar").getAbsolutePath(), got[0]);
		assertEquals(3L, got[1]);
		assertTrue(got[2] instanceof java.util.ArrayList);
	}
}
