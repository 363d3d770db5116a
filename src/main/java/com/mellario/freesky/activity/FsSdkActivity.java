/*
 * Activity shell whose behaviour lives in a class loaded from the basic plugin. onCreate loads
 * that class through FsSdkBasic's plugin class loader and creates an instance. Each lifecycle
 * callback then calls the method of the same name on that instance by reflection. onCreate passes
 * the saved state and this Activity, and the other callbacks pass no arguments. If the class
 * cannot be loaded, cls stays null and each callback runs only the framework's handling and its
 * log line. Reflection errors are logged and swallowed, so a failing plugin method does not stop
 * the Activity's lifecycle.
 */
package com.mellario.freesky.activity;

import android.app.Activity;
import android.os.Bundle;

import com.mellario.freesky.basic.FsSdkBasic;
import com.mellario.freesky.basic.FsSdkLog;

import java.lang.reflect.Method;

public class FsSdkActivity extends Activity{
	private static String LOG_TAG = FsSdkActivity.class.getName();
	/**
	 * The name is resolved only inside the plugin jar, so the class need not exist in the host
	 * app.
	 */
	private String className = "com.mellario.freesky.plug.action.FsSdkActivityAct";
	private Activity mActivity = null;
	private Class<?> cls = null;
	private Object obj = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FsSdkLog.i(LOG_TAG, "FreeSkyActivity onCreate");
		mActivity = this;
		try {
			// This returns null when FsSdkBasic has no plugin loader yet; newInstance then throws
			// and the catch leaves cls null, so FreeSkySdk.init must run before this Activity
			// starts.
			cls = FsSdkBasic.getInstance().loadClassFromBasicPlug(className);
			obj = cls.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (cls != null) {
				// The plugin class must have a public onCreate(Bundle, Activity); otherwise
				// NoSuchMethodException is logged and nothing is forwarded.
				Method method = cls.getMethod("onCreate",
						new Class<?>[] { Bundle.class, Activity.class });
				method.invoke(obj, new Object[] { savedInstanceState, mActivity });
			}
		} catch (Exception e) {
			FsSdkLog.e(LOG_TAG, "Except:" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStart() {
		// Like every override here, super runs before forwarding, so the plugin always handles the
		// event after the framework has.
		super.onStart();
		FsSdkLog.i(LOG_TAG, "FreeSkyActivity onStart");
		try {
			if (cls != null) {
				Method method = cls.getMethod("onStart",
						new Class<?>[] {});
				method.invoke(obj, new Object[] { });
			}
		} catch (Exception e) {
			FsSdkLog.e(LOG_TAG, "Except:" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		FsSdkLog.i(LOG_TAG, "FreeSkyActivity onRestart");
		try {
			if (cls != null) {
				Method method = cls.getMethod("onRestart",
						new Class<?>[] {});
				method.invoke(obj, new Object[] { });
			}
		} catch (Exception e) {
			FsSdkLog.e(LOG_TAG, "Except:" + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		FsSdkLog.i(LOG_TAG, "FreeSkyActivity onResume");
		try {
			if (cls != null) {
				Method method = cls.getMethod("onResume",
						new Class<?>[] {});
				method.invoke(obj, new Object[] { });
			}
		} catch (Exception e) {
			FsSdkLog.e(LOG_TAG, "Except:" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		FsSdkLog.i(LOG_TAG, "FreeSkyActivity onPause");
		try {
			if (cls != null) {
				Method method = cls.getMethod("onPause",
						new Class<?>[] {});
				method.invoke(obj, new Object[] { });
			}
		} catch (Exception e) {
			FsSdkLog.e(LOG_TAG, "Except:" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FsSdkLog.i(LOG_TAG, "FreeSkyActivity onStop");
		try {
			if (cls != null) {
				Method method = cls.getMethod("onStop",
						new Class<?>[] {});
				method.invoke(obj, new Object[] { });
			}
		} catch (Exception e) {
			FsSdkLog.e(LOG_TAG, "Except:" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FsSdkLog.i(LOG_TAG, "FreeSkyActivity onDestroy");
		try {
			if (cls != null) {
				Method method = cls.getMethod("onDestroy",
						new Class<?>[] {});
				method.invoke(obj, new Object[] { });
			}
		} catch (Exception e) {
			FsSdkLog.e(LOG_TAG, "Except:" + e.getMessage());
			e.printStackTrace();
		}
	}
	

}
