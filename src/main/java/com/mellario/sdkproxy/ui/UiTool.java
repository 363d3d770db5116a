package com.mellario.sdkproxy.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 界面图片与尺寸换算；图片为纯色占位图：bg 背景, btn 关闭按钮, cut 分割线
 */
public class UiTool {

	public static Drawable getDrawable(Activity activity, String name) {
		return new BitmapDrawable(activity.getResources(), getBitmap(name));
	}

	public static Bitmap getBitmap(String name) {
		Bitmap bitmap;
		if ("btn".equals(name)) {
			bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(0xFFB0412E);
		} else if ("cut".equals(name)) {
			bitmap = Bitmap.createBitmap(480, 2, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(0xFF9C8F82);
		} else {
			bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(0xFFF4EFE8);
		}
		return bitmap;
	}

	public static int dip2px(Context context, int dip) {
		return dip2px(context, (float) dip);
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
