/*
 * Converts dp to pixels and reports the orientation, both from the context's resources.
 */
package com.solvolix.deep19196.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕工具
 */
public class ScreenUtil {

	/** dp 转 px */
	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 当前是否横屏 */
	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
