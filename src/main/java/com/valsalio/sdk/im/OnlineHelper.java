package com.valsalio.sdk.im;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class OnlineHelper {
	private static final String TAG = "OnlineHelper";

	/**
	 * uid and roleName are required and the call does nothing when either is empty; zone and ext
	 * are passed on even if null.
	 */
	public static void show(Context context, String uid, String roleName, String zone, String ext){
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(roleName)) {
			Log.e(TAG, "parameter is null");
			return;
		}
        Intent intent = new Intent(context, MainActivity.class);
        // Needed because context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uid", uid);
        intent.putExtra("roleName", roleName);
        intent.putExtra("zoon", zone);
        intent.putExtra("ext", ext);
        context.startActivity(intent);
	}
	
}
