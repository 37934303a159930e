/*
 * Keeps an Activity and reports the screen height in pixels from its resources' display metrics,
 * read anew on each getHeight call.
 */
package com.solvolix.deep19196.widget.selecttimeutils;

import android.app.Activity;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 屏幕信息
 */
public class ScreenInfo {

	private final Activity mActivity;

	public ScreenInfo(Activity activity) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mActivity = activity;
	}

	/** 屏幕高度（像素） */
	public int getHeight() {
		return mActivity.getResources().getDisplayMetrics().heightPixels;
	}
}
