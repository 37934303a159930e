/*
 * 替身（stand-in）：聚财通（Paytend）安全支付插件的 com.paytend.safepayplug.WXpay，只有 paytend.sdk.Method 调用的成员。
 * 这里没有聚财通和微信，不会付款：Start 默认回答“已取消”——向本应用发广播 ACTION_PAY_RESULT，
 * 带 out_trade_no、return_code "CANCEL"、return_msg，由清单里的 paytend.sdk.AppReciver 收下。
 * 只有测试调用 setNextReturnCode（如 "SUCCESS"）才能让下一次回答别的结果。
 */
package com.paytend.safepayplug;

import android.content.Context;
import android.content.Intent;

public class WXpay {

	/** 支付结果广播的 action（AppReciver 在清单中以它注册） */
	private static final String ACTION_PAY_RESULT = "com.paytend.safepayplug.PAY_RESULT";

	private static String nextReturnCode = "CANCEL";

	private final Context context;

	private WXpay(Context context) {
		this.context = context;
	}

	public static WXpay getWxpay(Context ctx) {
		return new WXpay(ctx);
	}

	public void Start(String merchantId, String outTradeNo, String totalFee, String subMchNotifyUrl,
			String body, String nonceStr, String sign) {
		Intent intent = new Intent(ACTION_PAY_RESULT);
		intent.setPackage(context.getPackageName());
		intent.putExtra("out_trade_no", outTradeNo);
		intent.putExtra("return_code", nextReturnCode);
		intent.putExtra("return_msg", nextReturnCode.toLowerCase());
		nextReturnCode = "CANCEL";
		context.sendBroadcast(intent);
	}

	/** 仅供测试：下一次回答的 return_code（SUCCESS / FAIL / CANCEL） */
	public static void setNextReturnCode(String returnCode) {
		nextReturnCode = returnCode;
	}
}
