/*
 * Shows a fixed customer-service message in a padded TextView and has no other controls.
 */
package com.solvolix.deep19196.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseActivity;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 客服中心：一页说明文字，返回键关闭
 */
public class MyCustomerActivity extends BaseActivity {

	public MyCustomerActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tvContent = new TextView(this);
		// Converts 16 dp to pixels: at density 2.0 the padding is 32 px, and the cast drops any
		// fraction.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		tvContent.setPadding(padding, padding, padding, padding);
		tvContent.setText("客服中心\n\n账号、充值或游戏中遇到问题，请联系游戏官方客服，并提供您的账号和订单号。");
		setContentView(tvContent);
	}
}
