/*
 * 替身（stand-in）：盛付通 SDK 的 com.shengpay.express.smc.utils.StringUtils（只有 hasText）。
 * 盛付通替身不会付款（回答已取消）。
 */
package com.shengpay.express.smc.utils;

public class StringUtils {

	/** 非 null 且含非空白字符 */
	public static boolean hasText(String s) {
		return s != null && s.trim().length() > 0;
	}
}
