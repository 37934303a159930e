/*
 * 替身（stand-in）：支付宝 SDK 的 com.alipay.sdk.app.PayTask，只有 AlipayControl 调用的成员。
 * 这里没有支付宝，不会付款：pay 默认回答“用户取消”（resultStatus={6001}）。
 * 只有测试调用 setNextResultStatus（如 "9000"）才能让下一次 pay 回答别的状态。
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String nextResultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** 在工作线程上调用；返回 AlipayControl 按 ";" 拆开读 resultStatus 的结果串 */
	public String pay(String orderInfo, boolean showLoading) {
		String status = nextResultStatus;
		nextResultStatus = "6001";
		return "resultStatus={" + status + "};memo={};result={}";
	}

	/** 仅供测试：下一次 pay 回答的状态 */
	public static void setNextResultStatus(String status) {
		nextResultStatus = status;
	}
}
