/*
 * 替身（stand-in）：布丁（Pudding）安全支付 SDK 的 com.pudding.safetypay.PudMethod，只有 WXXYTPayControl / WXGFPayControl 调用的成员。
 * 这里没有微信也没有布丁，不会付款：start 默认回答“已取消”——向本应用发广播 ACTION_PAY_RESULT，
 * return_code "02"、return_errmsg "cancel"，由清单里的 pudpay.PudAppReciver 收下（经 PudWXEntryActivity 转给支付中心）。
 * 只有测试调用 setNextReturnCode（如 "00"）才能让下一次回答别的结果。
 */
package com.pudding.safetypay;

import android.app.Activity;
import android.content.Intent;

import com.pudding.safetypay.bean.PudTencentParams;
import com.pudding.safetypay.bean.PudWechatParams;

public class PudMethod {

	/** 支付结果广播的 action（PudAppReciver 在清单中以它注册） */
	private static final String ACTION_PAY_RESULT = "com.pudding.safetypay.PAY_RESULT";

	private static PudMethod method;
	private static String nextReturnCode = "02";

	public static PudMethod getMethod() {
		if (method == null) {
			method = new PudMethod();
		}
		return method;
	}

	public void start(Activity act, PudWechatParams params) {
		answer(act);
	}

	public void start(Activity act, PudTencentParams params) {
		answer(act);
	}

	private void answer(Activity act) {
		Intent intent = new Intent(ACTION_PAY_RESULT);
		intent.setPackage(act.getPackageName());
		intent.putExtra("return_packagename", act.getPackageName());
		intent.putExtra("return_code", nextReturnCode);
		intent.putExtra("return_errmsg", "02".equals(nextReturnCode) ? "cancel" : "");
		nextReturnCode = "02";
		act.sendBroadcast(intent);
	}

	/** 仅供测试：下一次回答的 return_code（00 成功、01 失败、02 取消、03 检测中） */
	public static void setNextReturnCode(String returnCode) {
		nextReturnCode = returnCode;
	}
}
