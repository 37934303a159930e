/*
 * 替身（stand-in）：盛付通 SDK 的支付界面 com.shengpay.express.smc.ExpressSmcClientActivity。
 * 这里没有盛付通，不会付款：一打开就以 resultCode 1002、returnValue = TransStatus.CANCELLED（已取消）结束，
 * PayCenterActivity.onActivityResult 把它读作取消。只有测试调用 setNextReturnValue 才能让下一次回答别的值。
 */
package com.shengpay.express.smc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.shengpay.express.smc.enums.TransStatus;

public class ExpressSmcClientActivity extends Activity {

	private static String nextReturnValue = TransStatus.CANCELLED.name();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(1002, new Intent().putExtra("returnValue", nextReturnValue));
		nextReturnValue = TransStatus.CANCELLED.name();
		finish();
	}

	/** 仅供测试：下一次回答的 returnValue，如 TransStatus.SUCCESS.name() */
	public static void setNextReturnValue(String returnValue) {
		nextReturnValue = returnValue;
	}
}
