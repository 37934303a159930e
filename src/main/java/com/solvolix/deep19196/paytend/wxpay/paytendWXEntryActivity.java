/*
 * Takes the three payment result extras from the intent AppReciver starts it with and republishes
 * them as a local broadcast with action wx_pay_callback_action, then closes at once. An in-process
 * receiver registered for that action gets the result, and the activity shows only a blank View
 * meanwhile.
 */
package com.solvolix.deep19196.paytend.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

public class paytendWXEntryActivity extends Activity {

	private View contentView;

	public paytendWXEntryActivity() {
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
		String out_trade_no = getIntent().getStringExtra("out_trade_no");
		// Extras are read under the same keys AppReciver wrote them with, and a missing one is
		// passed on as null.
		String return_code = getIntent().getStringExtra("return_code");
		String return_msg = getIntent().getStringExtra("return_msg");

		 Intent intent = new Intent("wx_pay_callback_action");
		 //把返回的结果存入到Intent中
		 intent.putExtra("out_trade_no", out_trade_no);
		 intent.putExtra("return_code", return_code);
		 intent.putExtra("return_msg", return_msg);
		 //发送广播
		 LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		 // finish does not return early, so the rest of onCreate still runs after it.
		 finish();
		String result = new StringBuilder()
				.append("out_trade_no=")
				.append(getIntent().getStringExtra("out_trade_no"))
				.append("\n")

				.append("return_code=")
				.append(getIntent().getStringExtra("return_code"))
				.append("\n")

				.append("return_msg=")
				.append(getIntent().getStringExtra("return_msg")).toString();
	}
	
	private void onResp() {
		// Looks up the widget named tv_back under contentView through ReflectResource and shows
		// the three result fields in it, one key=value pair per line.
		TextView  tv_back = (TextView)ReflectResource.getInstance(this).getWidgetView(contentView,"tv_back");
	
		String result = new StringBuilder()
				.append("out_trade_no=")
				.append(getIntent().getStringExtra("out_trade_no"))
				.append("\n")

				.append("return_code=")
				.append(getIntent().getStringExtra("return_code"))
				.append("\n")

				.append("return_msg=")
				.append(getIntent().getStringExtra("return_msg")).toString();
		
		tv_back.setText(result);
	}
}
