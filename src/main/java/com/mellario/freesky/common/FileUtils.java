/*
 * Static storage helpers: free space on the SD card and the internal data partition, folder
 * creation, finding and copying root assets, and private and native library folders. The space,
 * asset and copy helpers catch failures and return 0, false or BasicUtil.FAILED.
 */
package com.mellario.freesky.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;

import com.mellario.freesky.basic.BasicUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @brief 文件及存储空间工具类
 */
public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * 存储卡是否挂载
	 */
	public static boolean isSDMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 存储卡剩余空间（字节），未挂载时为0
	 */
	public static long getSDLeftSpace() {
		// Unmounted gives 0, the same as a full card, so 0 alone doesn't tell the two apart.
		if (!isSDMounted()) {
			return 0;
		}
		return getLeftSpace(Environment.getExternalStorageDirectory());
	}

	/**
	 * 手机内存剩余空间（字节）
	 */
	public static long getROMLeft() {
		return getLeftSpace(Environment.getDataDirectory());
	}

	private static long getLeftSpace(File dir) {
		try {
			StatFs stat = new StatFs(dir.getPath());
			// Available blocks times block size, e.g. 1000 free blocks of 4096 bytes give 4096000;
			// the long getters keep large volumes from overflowing an int.
			return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 创建目录（已存在亦为成功）
	 * 
	 * @return BasicUtil.SUCCESS 或 BasicUtil.FAILED
	 */
	public static int createDir(String path) {
		File dir = new File(path);
		// isDirectory is tested first because mkdirs returns false for a folder that already
		// exists; a plain file at the path gives FAILED.
		return dir.isDirectory() || dir.mkdirs() ? BasicUtil.SUCCESS : BasicUtil.FAILED;
	}

	/**
	 * assets根目录下是否有该文件或目录
	 */
	public static boolean assetExist(AssetManager assets, String name) {
		try {
			// Only the assets root is listed, so a nested name such as a/b never matches.
			for (String item : assets.list("")) {
				if (item.equals(name)) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 将assets中的文件拷贝到目标文件
	 * 
	 * @return BasicUtil.SUCCESS 或 BasicUtil.FAILED
	 */
	public static int assetToFile(Context context, String assetName, File file) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(assetName);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return BasicUtil.SUCCESS;
		} catch (Exception e) {
			// Removes the partly written target so a failed copy leaves no file behind.
			file.delete();
			return BasicUtil.FAILED;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 应用私有目录下的子目录路径
	 */
	public static String getDirPathInPrivate(Context context, String dirName) {
		return context.getDir(dirName, Context.MODE_PRIVATE).getAbsolutePath();
	}

	/**
	 * 应用的so库目录
	 */
	public static String getSoPath(Context context) {
		return context.getApplicationInfo().nativeLibraryDir;
	}
}
