/*
 * Wrappers over Android's Log that print only when FsSdkBasic's debug flag is set, while cp also
 * prints in develop mode. showScreenLog shows a message as a long Toast on the UI thread of the
 * shared Activity. It reuses one Toast, so a new message replaces the text already shown.
 */
package com.mellario.freesky.basic;

import android.util.Log;
import android.widget.Toast;

/**
 * @brief Logcat中输出调试信息<br/>
 * 
 */
public final class FsSdkLog {


	private FsSdkLog() {}
	
	public static void i(String tag, String str) {
		if (FsSdkBasic.isDebug())
			Log.i(tag, str);
	}

	public static void d(String tag, String str) {
		if (FsSdkBasic.isDebug())
			Log.d(tag, str);
	}

	public static void e(String tag, String str) {
		if (FsSdkBasic.isDebug())
			Log.e(tag, str);
	}

	public static void v(String tag, String str) {
		if ( FsSdkBasic.isDebug())
		Log.v(tag, str);
	}

	public static void w(String tag, String str) {
		if (FsSdkBasic.isDebug())
			Log.w(tag, str);
	}
	
	// 调试或开发模式下以error级别输出
	public static void cp(String tag, String str) {
		// Prints at error level so the message stays visible even when lower log levels are
		// filtered.
		if (FsSdkBasic.isDebug() || FsSdkBasic.isDevelop())
			Log.e(tag, str);
	}
	/**
	 * Created on first use with the Activity current at that time and reused afterwards through
	 * setText.
	 */
	private static Toast mToast;

	public static void showScreenLog(final String info) {
		if (FsSdkBasic.isDebug()) {
			// Needs the shared Activity to be set; runOnUiThread lets this be called from any
			// thread.
			FsSdkBasic.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mToast == null) {
						mToast = Toast.makeText(FsSdkBasic.getActivity(), info,
								Toast.LENGTH_LONG);
					} else {
						mToast.setText(info);
					}
					mToast.show();
				}
			});
		}
	}
	
}
