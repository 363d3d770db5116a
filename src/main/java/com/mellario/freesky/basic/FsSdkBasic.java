/*
 * Loads the SDK's own core plugin jar into a DexClassLoader and forwards the IFsSdkBasic interface
 * to the instance it creates. init checks free space and sets the debug and test flags from marker
 * files. loadSelfPlug then picks a jar: the one named in shared preferences if it still exists and
 * verifies, otherwise a fresh copy from assets. The chosen jar is loaded, its proxy class is
 * created and initialised, and its base name is saved for the next start. Until that succeeds impl
 * is null, and each forwarding method does nothing or returns null or 0.
 */
package com.mellario.freesky.basic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.widget.Toast;

import com.mellario.freesky.IFreeSkyAppUpdate;
import com.mellario.freesky.common.FileUtils;
import com.mellario.freesky.dynamicload.AndroidJarPluginMaker;
import com.mellario.freesky.dynamicload.ClassLoadNotify;
import com.mellario.freesky.dynamicload.FreeSkySdkPluginInfo;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * @brief 基础Sdk本身<br/>
 * 
 *        加载基础sdk插件并调用接口方法
 * 
 */
public final class FsSdkBasic implements IFsSdkBasic, ClassLoadNotify {
	/**
	 * Base name of the jar both in assets (freebasicsdk.jar) and in the private plugin folder,
	 * where copies are named freebasicsdk_<version>.jar; also the preference key for the last
	 * loaded jar.
	 */
	private static final String PLUG_JAR_NAME = "freebasicsdk";
	private static final String PLUG_CLASS_PATH = "com.mellario.freesky.plug.action.FsSdkBasicActProxy";
	private static final String LOG_TAG = "FsSdkBasic";
	/**
	 * Preferences file mapping a jar base name to the file name, without ".jar", of the last jar
	 * that loaded and initialised successfully.
	 */
	private static final String SHARED_PREFERENCES_NAME = "freeplugins_Ver";// 文件名称，保存最近使用的插件名

	private static FsSdkBasic instance = null;

	/**
	 * Static so FsSdkLog can read it without the instance; it stays false until init, which keeps
	 * earlier log calls silent.
	 */
	private static boolean mIsDebug = false; // 调试模式
	/**
	 * True when FileUtils.assetExist finds no freesky entry in the host app's assets.
	 */
	private static boolean mIsDevelop = false; // 开发模式：即assets中没有freesky
	private static boolean mIsTest = false; // 测试模式 , 会提示
	/**
	 * Non-null only after a jar has loaded and its proxy class was created and initialised; the
	 * catch in loadSelfPlug resets it on any failure.
	 */
	private DexClassLoader plugClassLoader; // basic类加载器
	String plugStorPath = null;
	private static Activity mActivity = null;
	private IFsSdkBasic impl;
	/**
	 * Set once the first init has loaded the plugin; a later init then skips mode detection and
	 * returns early, reloading only if plugClassLoader is null.
	 */
	private boolean bInited = false;

	/**
	 * 获得sdk的单例对象
	 * 
	 * @return sdk的单例对象
	 */
	public static FsSdkBasic getInstance() {
		if (instance == null) {
			instance = SingletonHolder.SINGLETON;
		}

		return instance;
	}

	/**
	 * 私有构造函数，防止客户端程序通过它来创建对象
	 */
	private FsSdkBasic() {
	}

	/**
	 * 私有的静态内部类，负责持有sdk对象实例<br/>
	 */
	private static class SingletonHolder {
		private static final FsSdkBasic SINGLETON = new FsSdkBasic();
	}
	
	public static void setAppContext(Context context) {
	}
	
	public static Context getAppContext() {
		// Returns the shared Activity, so context callers get null until init or a lifecycle call
		// has set it.
		return mActivity;
	}

	/**
	 * 获取应用的Activity
	 * 
	 * @return 应用的Activity
	 */
	@Deprecated
	public static Activity getAppActivity() {
		return mActivity;
	}

	/**
	 * 获取应用的Activity
	 * 
	 * @return 应用的Activity
	 */
	public static Activity getActivity() {
		return mActivity;
	}

	/**
	 * 设置应用的Activity<br/>
	 */
	public static void setAppActivity(Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * 初始化sdk<br/>
	 * 
	 * @param activity
	 *            Activity实例
	 */
	@Override
	public synchronized void init(final Activity activity) {

		// 检查下手机内存至少要能放下freesky
		if ((!FileUtils.isSDMounted()
				|| FileUtils.getSDLeftSpace() < BasicUtil.SD_RESERVE_SIZE)
				&& FileUtils.getROMLeft() < BasicUtil.ROM_RESERVE_SIZE) {
			// The SDK stops only when external storage is unusable (unmounted, or under 4 MB free)
			// and internal storage also has under 2 MB; no SD card with 3 MB of ROM passes, while
			// 1 MB fails.
			Toast.makeText(activity, "手机内存不足，无法使用SDK！", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// A null Activity is rejected before any state is changed.
		if (activity == null) {
			throw new NullPointerException("初始化接口参数不能为空");
		}
		mActivity = activity;
		// This folder on external storage holds the debug and test marker files read below.
		FileUtils.createDir(BasicUtil.FREESKY_DIR_PATH);
		if (bInited) {
			FsSdkLog.w(LOG_TAG, "alread inited!");
			if (plugClassLoader == null) {
				loadSelfPlug();// 上次插件加载失败，重试
				FsSdkLog.w(LOG_TAG, "retry to loadSelfPlug!");
			}
			return;
		}
		FsSdkLog.i(LOG_TAG, "basic start init...");
		// 如果是调试模式(freesky目录下有debug文件)
		if (FileUtils.isSDMounted()) {
			// Marker files named debug and test in the freesky folder turn on logging and
			// on-screen notices; without external storage both modes turn on.
			mIsDebug = BasicUtil.getFile("debug").exists();
			mIsTest = BasicUtil.getFile("test").exists();
		} else {
			mIsDebug = true;
			mIsTest = true;
		}
		mIsDevelop = !FileUtils.assetExist(activity.getAssets(),
				BasicUtil.FREESKY_DIR_NAME);
		FsSdkLog.i(LOG_TAG, "调试模式：" + mIsDebug + "，开发模式：" + mIsDevelop);
		long timeBegin = System.currentTimeMillis();
		loadSelfPlug();
		FsSdkLog.e(LOG_TAG, "load basic plugin use time:" + (System.currentTimeMillis() - timeBegin));
		if (plugClassLoader == null) {
			FsSdkLog.e(LOG_TAG, "基础SDK自身插件加载失败！");
			// A failed first load throws and leaves bInited false, so the next init runs the whole
			// sequence again.
			throw new NullPointerException("基础SDK自身插件加载失败！");
		}
		bInited = true;
	}

	@Override
	public void result(String localJarPath, long ver, Class<?> clazz, Object object) {
		FsSdkLog.d(LOG_TAG, "插件加载完成：" + "name=" + localJarPath + "," + "ver=" + ver);
	}

	private FreeSkySdkPluginInfo verifyJar(String jarPath) throws Exception {
		return AndroidJarPluginMaker.verify(jarPath);
	}

	/**
	 * 从assets中拷贝基础sdk本身的jar包，校验后重命名为"freebasicsdk"+"_"+"版本号"+".jar"
	 * 
	 * @param plugStorPath 插件存放目录
	 * 
	 */
	private File checkAssets(String plugStorPath) {
		String keyName = PLUG_JAR_NAME;
		// The asset is copied under a temporary name first so its version can be read before the
		// final name is chosen; version 12 gives freebasicsdk_12.jar.
		File localFile = new File(plugStorPath, keyName + "_assets_tmp.jar");
		if (FileUtils.assetToFile(mActivity, keyName + ".jar", localFile) == BasicUtil.SUCCESS) {
			File localJarFile = null;
			try {
				boolean bFromAssets = true;
				FreeSkySdkPluginInfo info = verifyJar(localFile.getAbsolutePath());
				String fileName = keyName + "_" + info.pluginVerNumber + ".jar";
				localJarFile = new File(plugStorPath, fileName);
				// If no jar for that version exists yet, the copy simply takes its name.
				if (!localJarFile.exists()) {
					// 直接重命名,目的文件名为修改后的名称
					localFile.renameTo(localJarFile);
				} else {
					try {
						// 这里只确定是否对这个已经存在的文件的
						// 校验通过
						verifyJar(localJarFile.getAbsolutePath());
						bFromAssets = false;// assets没有更新
					} catch (Exception e) {
						// 校验的异常： 应该再次重新拷贝assets

						// 需要失败则需要删除，才能进行rename
						localJarFile.delete();
						localFile.renameTo(localJarFile);
					}
				}
				// TEST RUN 提示
				if (isTest()) {
					if (bFromAssets) {
						FsSdkLog.showScreenLog("插件来自assets");
					} else {
						FsSdkLog.showScreenLog("插件来自本地");
					}
				}
			} catch (Exception e) {
				// Any verification failure of the copied jar makes the method return null.
				localJarFile = null;
			} finally {
				// After a successful rename the temporary name no longer exists; otherwise this
				// removes the unused copy.
				localFile.delete();
			}
			return localJarFile;
		}
		// Reached when the asset cannot be copied.
		return null;
	}

	/**
	 * 加载自身基础sdk
	 */
	private void loadSelfPlug() {
		FsSdkLog.i(LOG_TAG, "basic loadSelfPlug start");
		// 存储卡上的插件其他应用可以改写，加载的代码只放在私有目录
		plugStorPath = FileUtils.getDirPathInPrivate(mActivity,
				BasicUtil.PRIVATE_PLUGINS_DIR_NAME);
		if (FileUtils.createDir(plugStorPath) != BasicUtil.SUCCESS) {
			FsSdkLog.e(LOG_TAG, "createDir " + plugStorPath + " FAIL!");
			return;
		}
		File localJarFile;
		// 如果  是第一次使用(手动清除数据), 
		// 那么需要使用assets的最小插件
		String lastFileFullName = getLastPluginName(mActivity, PLUG_JAR_NAME);
		// An empty name means no jar has loaded before, or the preferences were cleared, so the
		// assets copy is used.
		if (lastFileFullName.equals("")) {
			localJarFile = checkAssets(plugStorPath);
		} else {
			// 检查最近使用的版本，是否可用
			// 有两种情况需要重新拷贝assets: 这个文件不存在，
			// 或者这个文件存在，但是校验是失败的
			File defPluginLocalFile = new File(plugStorPath, lastFileFullName
					+ ".jar");
			// The saved name plus ".jar" is looked up; freebasicsdk_12 is found as
			// freebasicsdk_12.jar.
			if (!defPluginLocalFile.exists()) {
				localJarFile = checkAssets(plugStorPath);
			} else {
				// 存在，则使用此版本
				try {
					verifyJar(defPluginLocalFile.getAbsolutePath());
					localJarFile = defPluginLocalFile;
					// TEST RUN 提示
					if (isTest()) {
						FsSdkLog.showScreenLog("插件来自本地");
					}
				} catch (Exception e) {
					// 校验失败，检查assets
					defPluginLocalFile.delete();
					// The jar that fails verification is removed before a fresh copy is taken from
					// assets.
					localJarFile = checkAssets(plugStorPath);
				}
			}
		}

		FreeSkySdkPluginInfo pluginInfo;
		if (localJarFile != null) {
			try{
			// The chosen jar is verified again to read its version number; on failure the method
			// returns and plugClassLoader keeps its previous value.
			pluginInfo = verifyJar(localJarFile.getAbsolutePath());
			} catch (Exception e) {
				return;
			}
		} else {
			return;
		}
		FsSdkLog.i(LOG_TAG, "real load file:" + localJarFile);

		// 将可执行Odex文件保存到该路径
		File optimizedDexOutputPath = mActivity.getDir("outdex", Context.MODE_PRIVATE);

		try {
			// The host class loader is the parent, so shared types such as IFsSdkBasic resolve to
			// the host's classes, which the cast below relies on; native libraries are searched in
			// FileUtils.getSoPath.
			plugClassLoader = new DexClassLoader(
					localJarFile.getAbsolutePath(),
					optimizedDexOutputPath.getAbsolutePath(),
					FileUtils.getSoPath(mActivity), mActivity.getClassLoader());
			final Class<?> clazz = plugClassLoader
					.loadClass(PLUG_CLASS_PATH);
			// The proxy class must implement the host's IFsSdkBasic and have a public no-argument
			// constructor.
			impl = (IFsSdkBasic) clazz.newInstance();
			// 基础类初始化
			impl.init(mActivity);
			// The name is saved only after impl.init succeeds, so a jar that fails to start never
			// becomes the preferred one; freebasicsdk_12.jar is stored as freebasicsdk_12 by
			// cutting the four-character suffix.
			String lastName = localJarFile.getName();
			// 记录去掉".jar"后缀的文件名
			setLastPluginName(mActivity, PLUG_JAR_NAME, lastName.substring(0,
					lastName.length() - 4));
			// Passes the name and version of the jar just loaded to the new plugin instance.
			updateOnly(PLUG_JAR_NAME, pluginInfo.pluginVerNumber);
			FsSdkLog.i(LOG_TAG, "basic loadSelfPlug SUC!");
		} catch (Exception e) {
			// 类没加载成功也算插件加载失败，下次init重试
			plugClassLoader = null;
			FsSdkLog.e(LOG_TAG, "basic loadSelfPlug FAIL!" + e.getMessage());
		}
	}

	@Override
	public void updateOnly(String name, long ver) {
		if(null != impl){
			impl.updateOnly(name, ver);
		}
	}

	public boolean isInited() {
		return plugClassLoader != null && impl != null; // basic初始化且插件加载了
	}

	/**
	 * 此方法太暴力，需要保证先正确的销毁了所有子sdk
	 */
	@Override
	public void recyle() {
		// Acts only after a successful init; clearing bInited and the loader makes the next init
		// run the full load again.
		if (bInited && instance != null) {
			if (impl != null) {
				impl.recyle();
			}
			bInited = false;
			plugClassLoader = null;
		}
	}

	@Override
	public void startDownloadService(DownParce downParce) {
		if (impl != null && downParce != null) {
			impl.startDownloadService(downParce);
		}
	}


	@Override
	public FsSdkApk getAppInfo() {
		return impl == null ? null : impl.getAppInfo();
	}

	@Override
	public FsSdkDevice getDeviceInfo() {
		return impl == null ? null : impl.getDeviceInfo();
	}

	@Override
	public int getMID(IFsSdkMidCb fcb) {
		// Returns 0 while no plugin is loaded.
		return impl == null ? 0 : impl.getMID(fcb);
	}

	@Override
	public void sysReportActive() {
		if (impl != null) {
			impl.sysReportActive();
		}
	}

	@Override
	public void sysReportLBS() {
		if (impl != null) {
			impl.sysReportLBS();
		}
	}

	@Override
	public void userReportActive() {
		if (impl != null) {
			impl.userReportActive();
		}
	}
	
	@Override
	public void setDataPoint(Context context, String actionId, String itemId,
			String usrField, String usrLog) {
		if (impl != null) {
			impl.setDataPoint(context, actionId, itemId, usrField, usrLog);
		}
	}

	@Override
  public void checkUpdate(IFreeSkyAppUpdate updCb) {
    if (impl != null) {
      impl.checkUpdate(updCb);
    }
  }

	@Override
	public void dataSubmit(Context context, String eventKey, String url, String time,
			String values, IDataSubmitCb callback) {
		if (impl != null) {
			impl.dataSubmit(context, eventKey, url, time, values, callback);
		}
	}
	
	@Override
	public String fsToolsA(byte[] sptr) {
		return impl == null ? null : impl.fsToolsA(sptr);
	}

	@Override
	public String fsToolsB(byte[] sptr) {
		return impl == null ? null : impl.fsToolsB(sptr);
	}

	@Override
	public String fsToolsC(byte[] sptr) {
		return impl == null ? null : impl.fsToolsC(sptr);
	}

	@Override
	public String fsToolsD(byte[] sptr) {
		return impl == null ? null : impl.fsToolsD(sptr);
	}
	
	public void loadPlugJar(String keyName, String className,
			ClassLoadNotify callback) {
		// -1 is the style id passed when the caller gives none.
		loadPlugJar(keyName, className, callback, -1);
	}
	
	@Override
	public void loadPlugJar(String keyName, String className,
			ClassLoadNotify callback, int styleId) {
		if (impl != null) {
			impl.loadPlugJar(keyName, className, callback, styleId);
		}
	}
	
	public Class<?> loadClassFromBasicPlug(String path) throws ClassNotFoundException {
		// Returns null rather than throwing when no plugin loader exists; a class missing from the
		// jar still raises ClassNotFoundException.
		return plugClassLoader == null ? null : plugClassLoader.loadClass(path);
	}
	
	public static String getLastPluginName(Context context, String keyName) {
		SharedPreferences share = context.getSharedPreferences(
				SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		// The empty default is what loadSelfPlug treats as first use.
		String file = share.getString(keyName, "");
		FsSdkLog.i(LOG_TAG, "getLastPluginName(" + keyName + ")=" + file);
		return file;
	}

	public static void setLastPluginName(Context context, String keyName,
			String fileName) {
		FsSdkLog.i(LOG_TAG, "setLastPluginName(" + keyName + "," + fileName + ")");
		SharedPreferences share = context.getSharedPreferences(
				SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putString(keyName, fileName);
		// commit writes before returning, so the name is stored even if the process ends right
		// after.
		edit.commit();
	}

	@Override
	public String getUsrField(String key) {
		return impl == null ? null : impl.getUsrField(key);
	}

	@Override
	public void onCreate() {
		// Lifecycle events are dropped until the plugin is loaded.
		if (impl != null) {
			impl.onCreate();
		}
		
	}

	@Override
	public void onPause() {
		if (impl != null) {
			impl.onPause();
		}
	}

	@Override
	public void onResume() {
		if (impl != null) {
			impl.onResume();
		}
		
	}

	@Override
	public void onDestroy() {
		if (impl != null) {
			impl.onDestroy();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (impl != null) {
			impl.onConfigurationChanged(newConfig);
		}
	}
	

	@Override
	public DexClassLoader getDexClassLoader(String jarName) {
		return impl == null ? null : impl.getDexClassLoader(jarName);
	}

	public static boolean isDebug() {
		return mIsDebug;
	}

	public static boolean isDevelop() {
		return mIsDevelop;
	}

	public static boolean isTest() {
		return mIsTest;
	}


}
