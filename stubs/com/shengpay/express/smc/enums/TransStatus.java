/*
 * 替身（stand-in）：盛付通 SDK 的交易状态 com.shengpay.express.smc.enums.TransStatus。
 * 盛付通替身默认回答 CANCELLED（已取消），它既不是成功也不是失败，PayCenterActivity 读作取消。
 */
package com.shengpay.express.smc.enums;

public enum TransStatus {
	SUCCESS, FAILED, CANCELLED;

	public static boolean isSuccess(String returnValue) {
		return SUCCESS.name().equals(returnValue);
	}

	public static boolean isFailed(String returnValue) {
		return FAILED.name().equals(returnValue);
	}
}
