/*
 * Writes log messages to files through FileUtil.writeCharToLogFile, one file name per level, such
 * as "eData" or "wData", instead of the system log. A null or empty message is written as an empty
 * string, and debugOut discards its message.
 */
package com.solvolix.deep19196.util;

import android.text.TextUtils;

public class LogUtil {

	public static final String TAG = "YLSY_SDK_LOG";

	public static void debugOut(String msg) {
	}
	public static void out(Object msg) {
		// Unlike the other levels, a null msg throws NullPointerException here.
		FileUtil.writeCharToLogFile("outData", msg.toString());
	}
	public static void e(String msg) {
		FileUtil.writeCharToLogFile("eData",
				TextUtils.isEmpty(msg) ? "" : msg);
	}

	public static void i(String msg) {
		FileUtil.writeCharToLogFile("iData",
				TextUtils.isEmpty(msg) ? "" : msg);
	}

	public static void d(String msg) {
		FileUtil.writeCharToLogFile("dData",
				TextUtils.isEmpty(msg) ? "" : msg);
	}
	/**
	 * The TAG parameter hides the field and is unused, so this writes the same as d(msg).
	 */
	public static void d(String TAG, String msg) {
		FileUtil.writeCharToLogFile("dData",
				TextUtils.isEmpty(msg) ? "" : msg);
	}

	public static void w(String msg) {
		FileUtil.writeCharToLogFile("wData",
				TextUtils.isEmpty(msg) ? "" : msg);
	}
}
