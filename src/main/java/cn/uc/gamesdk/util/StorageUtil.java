package cn.uc.gamesdk.util;

import android.os.Environment;

import java.io.File;

public class StorageUtil {

	// the SD card is mounted and its root can be written
	public static boolean isSdCardWritable() {
		File root = Environment.getExternalStorageDirectory();
		// A read-only mount reports a different state string, so it returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& root != null && root.canWrite();
	}
}
