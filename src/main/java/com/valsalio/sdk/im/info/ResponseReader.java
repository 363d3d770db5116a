/*
 * Static helpers that read a file or input stream fully into a String and query Android external
 * storage. readFile opens the file and hands the stream to readStream. readStream copies it in 1
 * KB chunks, decodes the bytes with the platform default charset and closes both streams. Read
 * errors are logged and give null.
 */
package com.valsalio.sdk.im.info;

import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本地数据或远程数据读取工具类
 * 
 */
public final class ResponseReader {

	/**
	 * 将文件读取为字符串
	 * 
	 * @param file
	 * @return
	 */
	public static String readFile(File file) {
		// 读取资源文件为字符串;
		try {
			InputStream is = new FileInputStream(file);
			return readStream(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A missing file gives null, so callers must check the result before parsing it.
			return null;
		}
	}

	/**
	 * sd卡是否挂载
	 */
	public static boolean isSdCardMounted() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	/**
	 * sd卡根路径
	 */
	public static String getSdCardPath() {
		StringBuilder sb = new StringBuilder();
		String dataDir = Environment.getExternalStorageDirectory().toString();
		// The path always ends with a separator, so a file name can be appended directly.
		sb.append(dataDir).append(File.separator);
		return sb.toString();
	}

	/**
	 * 将输入流读取为字符串;
	 * 
	 * @param is
	 * @return
	 */
	public static String readStream(InputStream is) {
		String res = null;
		ByteArrayOutputStream outStream = null;
		try {
			outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = is.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			res = outStream.toString();
		} catch (Exception ex) {
			Log.e("ResourceUtil", "read string fail as exception "
					+ ex.getMessage());
		} finally {
			try {
				outStream.close();
			} catch (IOException e) {
			}
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return res;
	}
}
