package com.mellario.freesky.plug.action;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.mellario.freesky.BasicAppUpdateInfo;
import com.mellario.freesky.IFreeSkyAppUpdate;
import com.mellario.freesky.basic.BasicUtil;
import com.mellario.freesky.basic.DownParce;
import com.mellario.freesky.basic.FsSdkApk;
import com.mellario.freesky.basic.FsSdkDevice;
import com.mellario.freesky.basic.IDataSubmitCb;
import com.mellario.freesky.basic.IFsSdkBasic;
import com.mellario.freesky.basic.IFsSdkMidCb;
import com.mellario.freesky.common.FileUtils;
import com.mellario.freesky.dynamicload.AndroidJarPluginMaker;
import com.mellario.freesky.dynamicload.ClassLoadNotify;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * Stand-in for the basic plug-in (freebasicsdk.jar), outside code that can't be had here. App info
 * comes from the app's own manifest; the update server is the file freesky/update.json on the SD
 * card ({"version", "url", "size", "force"}); reports, data points and lifecycle calls are added as
 * lines to freesky/report.log; plug-in jars are looked for as &lt;key&gt;.jar in the app's private
 * freesky.plugins folder.
 */
public class FsSdkBasicActProxy implements IFsSdkBasic {
	/** update results: 0 a newer version to fetch, 1 already the latest, -1 check failed, 2 newer version without a package */
	public static final int UPD_AVAILABLE = 0, UPD_LATEST = 1, UPD_FAILED = -1, UPD_NO_PACKAGE = 2;

	private Activity activity;

	/** adds a line to freesky/report.log */
	static void record(String line) {
		try (FileWriter out = new FileWriter(BasicUtil.getFile("report.log"), true)) {
			out.write(System.currentTimeMillis() + " " + line + "\n");
		} catch (Exception e) {
		}
	}

	private Bundle metaData() throws Exception {
		Bundle data = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
				PackageManager.GET_META_DATA).metaData;
		return data == null ? new Bundle() : data;
	}

	private int versionCode() throws Exception {
		return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
	}

	@Override
	public void init(Activity activity) {
		this.activity = activity;
		record("init " + activity.getPackageName());
	}

	@Override
	public FsSdkApk getAppInfo() {
		FsSdkApk apk = new FsSdkApk();
		try {
			apk.A = metaData().getInt("FREESKY_CHANNEL_ID");
			apk.B = metaData().getInt("FREESKY_APP_ID");
			apk.E = versionCode();
		} catch (Exception e) {
		}
		return apk;
	}

	@Override
	public String getUsrField(String key) {
		try {
			Object value = metaData().get(key);
			return value == null ? null : String.valueOf(value);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public int getMID(IFsSdkMidCb fcb) {
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		int mid = (id + Build.MANUFACTURER + Build.MODEL).hashCode() & 0x7fffffff;
		if (mid == 0) {
			mid = 1;
		}
		if (fcb != null) {
			fcb.onReceiveMid(mid);
		}
		return mid;
	}

	@Override
	public void checkUpdate(IFreeSkyAppUpdate updCb) {
		final BasicAppUpdateInfo info = new BasicAppUpdateInfo();
		try {
			JSONObject latest = new JSONObject(new String(Files.readAllBytes(
					BasicUtil.getFile("update.json").toPath()), "UTF-8"));
			int version = latest.getInt("version");
			info.appVerCode = String.valueOf(version);
			info.appUrl = latest.optString("url", null);
			info.appSize = latest.optLong("size");
			info.isForceUpdate = latest.optBoolean("force");
			info.result = version <= versionCode() ? UPD_LATEST
					: info.appUrl == null ? UPD_NO_PACKAGE : UPD_AVAILABLE;
		} catch (Exception e) {
			info.result = UPD_FAILED;
		}
		if (updCb != null) {
			updCb.onAppUpdate(info);
			return;
		}
		// 没有回调时自己提示玩家
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String text = info.result == UPD_AVAILABLE ? "发现新版本 " + info.appVerCode + "：" + info.appUrl
						: info.result == UPD_NO_PACKAGE ? "发现新版本 " + info.appVerCode + "，暂无安装包"
						: info.result == UPD_FAILED ? "检查更新失败" : "已是最新版本";
				Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void sysReportActive() {
		record("sysReportActive");
	}

	@Override
	public void userReportActive() {
		record("userReportActive");
	}

	@Override
	public void setDataPoint(Context context, String actionId, String itemId, String usrField,
			String usrLog) {
		record("dataPoint " + actionId + " " + itemId + " " + usrField + " " + usrLog);
	}

	@Override
	public void loadPlugJar(String keyName, String className, ClassLoadNotify callback, int styleId) {
		File jar = new File(FileUtils.getDirPathInPrivate(activity, BasicUtil.PRIVATE_PLUGINS_DIR_NAME),
				keyName + ".jar");
		String path = jar.exists() ? jar.getAbsolutePath() : null;
		long ver = 0;
		Class<?> clazz = null;
		Object object = null;
		try {
			ClassLoader loader = activity.getClassLoader();
			if (path != null) {
				ver = AndroidJarPluginMaker.verify(path).pluginVerNumber;
				loader = new DexClassLoader(path, activity.getDir("outdex", 0).getAbsolutePath(), null,
						loader);
			}
			clazz = loader.loadClass(className);
			object = clazz.newInstance();
		} catch (Exception e) {
			record("loadPlugJar " + keyName + " failed: " + e);
		}
		if (callback != null) {
			callback.result(path, ver, clazz, object);
		}
	}

	@Override
	public void onCreate() {
		record("onCreate");
	}

	@Override
	public void onPause() {
		record("onPause");
	}

	@Override
	public void onResume() {
		record("onResume");
	}

	@Override
	public void onDestroy() {
		record("onDestroy");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		record("onConfigurationChanged orientation=" + newConfig.orientation);
	}

	// members the app doesn't call: they do nothing
	@Override
	public void updateOnly(String name, long ver) {
	}

	@Override
	public void recyle() {
	}

	@Override
	public void startDownloadService(DownParce downParce) {
	}

	@Override
	public FsSdkDevice getDeviceInfo() {
		return null;
	}

	@Override
	public void sysReportLBS() {
	}

	@Override
	public void dataSubmit(Context context, String eventKey, String url, String time, String values,
			IDataSubmitCb callback) {
	}

	@Override
	public String fsToolsA(byte[] sptr) {
		return null;
	}

	@Override
	public String fsToolsB(byte[] sptr) {
		return null;
	}

	@Override
	public String fsToolsC(byte[] sptr) {
		return null;
	}

	@Override
	public String fsToolsD(byte[] sptr) {
		return null;
	}

	@Override
	public DexClassLoader getDexClassLoader(String jarName) {
		return null;
	}
}
