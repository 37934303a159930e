/*
 * Turns the result extras from PudAppReciver's start intent into a local broadcast with action
 * wx_pay_callback_action_heartpay, then finishes immediately, showing only a blank View meanwhile.
 */
package com.solvolix.deep19196.pudpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ylwl.fixpatch.AntilazyLoad;

public class PudWXEntryActivity extends Activity {
	
	private View contentView;

	public PudWXEntryActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		contentView = new View(this);
		setContentView(contentView);
		
		// 请求结果。
		String return_code = getIntent().getStringExtra("return_code");
		// Only code, error code and error message are passed on, and the order id and package name
		// the receiver forwarded are dropped here.
		String return_errcode = getIntent().getStringExtra("return_errcode");
		String return_errmsg = getIntent().getStringExtra("return_errmsg");
		Intent intent = new Intent();
		 //设置广播的名字是"wx_pay_callback_action_heartpay"
		 intent.setAction("wx_pay_callback_action_heartpay");
		 //把返回的结果存入到Intent中
		 intent.putExtra("return_code", return_code);
		 intent.putExtra("return_errcode", return_errcode);
		 intent.putExtra("return_errmsg", return_errmsg);
		 //发送广播
		 LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
		 // Delivery is limited to receivers registered in this process.
		 lbm.sendBroadcast(intent);
		 finish();
	}
	
	
}
