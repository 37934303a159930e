/*
 * Static helpers that read device identifiers, storage state, display size, OS version and running
 * processes from Android system services, find the Activity behind a Context, and hide the soft
 * keyboard. The methods share no state, and both identifier methods try the telephony device id
 * first.
 */
package com.solvolix.deep19196.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class TelephoneUtil {

	/** 获取手机唯一标识 */
	public static String getIMEI(Context context) {
		// Yields the telephony device id when it is non-empty, and otherwise the MAC address from
		// the current Wi-Fi connection info, so callers may get either kind of value.
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		
		if(!TextUtils.isEmpty(telephonyManager.getDeviceId())) {
			return telephonyManager.getDeviceId();
		} 

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getMacAddress();
	};
	
	/** 获取手机唯一标识 */
	public static String getIMEI(Context context, String fallbackImei) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		
		if(!TextUtils.isEmpty(telephonyManager.getDeviceId())) {
			return telephonyManager.getDeviceId();
		} 

		// No Wi-Fi lookup is made here; the caller's value is returned as given, even if it is
		// null.
		return fallbackImei;
	};

	/** 判断内存卡是否存在 */
	public static boolean hasSDCard() {
		// Only MEDIA_MOUNTED counts; a read-only or any other state returns false.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {// 判断sd卡是否存在
			return true;
		}
		return false;
	}

	/** 获取移动设备型号 */
	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	/** 获取屏幕分辨率 */
	public static String getDisplayMetrics(Context context) {
		// The context is cast to Activity, so any other Context throws ClassCastException. Height
		// comes first, so a screen 1080 pixels wide and 1920 high gives "1920*1080".
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return (new StringBuilder()).append(dm.heightPixels).append("*")
				.append(dm.widthPixels).toString();
	}

	/** 获取手机号码 */
	public static String getPhoneNum(Context context) {
		String phoneNum = "";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// A SecurityException leaves phoneNum as ""; otherwise getLine1Number's own value is
			// returned, which can be null or empty.
			phoneNum = telephonyManager.getLine1Number();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return phoneNum;
	}

	/** 获取系统版本 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 获取SDK版本 */
	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static Activity scanForActivity(Context cont) {
		// Follows getBaseContext through nested ContextWrappers until an Activity is found; a null
		// input, or a chain that ends in a non-wrapper, gives null.
		if (cont == null)
			return null;
		else if (cont instanceof Activity)
			return (Activity) cont;
		else if (cont instanceof ContextWrapper)
			return scanForActivity(((ContextWrapper) cont).getBaseContext());

		return null;
	}

	public static boolean isRunning(Context context, String processName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
			// The match on the full process name is exact and case-sensitive.
			if (procInfo.processName.equals(processName))
				return true;
		}
		return false;
	}

	/**
	 * 隐藏软件盘
	 * @param mContext
	 * @param mEditText
     */
	public static void closeKeyBoard(Context mContext, View mEditText) {
		if(null == mEditText) return;
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
}
