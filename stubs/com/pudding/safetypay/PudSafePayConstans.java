/*
 * 替身（stand-in）：布丁安全支付 SDK 的常量类 com.pudding.safetypay.PudSafePayConstans（只有屏幕方向两个常量）。
 * 布丁替身不会付款（回答已取消）。
 */
package com.pudding.safetypay;

public class PudSafePayConstans {

	public static final String SCREEN_TYPE_LANDSCAPE = "landscape";
	public static final String SCREEN_TYPE_PORTRAIT = "portrait";
}
