/*
 * Applies WebView settings; the common set builds on the notice set.
 */
package com.solvolix.deep19196.util;

import android.webkit.WebSettings;

/**
 * WebView 设置
 */
public class SettingUtil {

	/** 通用网页（游戏中心、龙币充值）：启用 JS、DOM 存储，自适应屏幕，使用缓存 */
	public static void setCommonWebSetting(WebSettings settings) {
		setNoticeWebSetting(settings);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// Runs after setNoticeWebSetting and replaces its no-cache mode; in the reverse order
		// common pages would stay uncached.
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	/** 公告网页：启用 JS、DOM 存储，UTF-8，不使用缓存 */
	public static void setNoticeWebSetting(WebSettings settings) {
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
}
