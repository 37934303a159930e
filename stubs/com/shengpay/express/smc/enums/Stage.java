/*
 * 替身（stand-in）：盛付通 SDK 的环境枚举 com.shengpay.express.smc.enums.Stage（只有调用到的 PROD）。
 * 盛付通替身不连任何环境，也不会付款（回答已取消）。
 */
package com.shengpay.express.smc.enums;

public enum Stage {
	PROD
}
