/*
 * Loads PNG images packed beside this class into bitmaps or drawables, and converts dip to pixels
 * with the screen density.
 */
package com.mellario.sdkproxy.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 界面图片与尺寸换算；图片为占位图：bg 背景, btn 关闭按钮, cut 分割线
 */
public class UiTool {

	public static Drawable getDrawable(Activity activity, String name) {
		return new BitmapDrawable(activity.getResources(), getBitmap(name));
	}

	/**
	 * 随包的图片 com/mellario/sdkproxy/ui/&lt;name&gt;.png
	 */
	public static Bitmap getBitmap(String name) {
		// The name is relative, so it resolves inside this class's package folder; e.g. "bg" reads
		// bg.png there.
		InputStream in = UiTool.class.getResourceAsStream(name + ".png");
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	public static int dip2px(Context context, int dip) {
		return dip2px(context, (float) dip);
	}

	public static int dip2px(Context context, float dip) {
		// Adds 0.5 then truncates to round: 10 dip at density 1.5 gives 15.5, so 15; 3 dip gives
		// 4.5 plus 0.5, so 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
