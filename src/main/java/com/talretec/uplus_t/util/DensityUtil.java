/*
 * Converts dp to pixels and reports the screen size in pixels.
 */
package com.talretec.uplus_t.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与dp/px换算
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values: 11 dp at
		// density 1.5 is 16.5, plus 0.5 gives 17.
		return (int) (dpValue * scale + 0.5f);
	}

	public static String getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width and height joined by an asterisk, such as 1080*1920.
		return dm.widthPixels + "*" + dm.heightPixels;
	}
}
