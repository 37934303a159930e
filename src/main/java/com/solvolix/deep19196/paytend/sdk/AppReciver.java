/*
 * Relays a payment result to the payment entry activity: onReceive copies the out_trade_no,
 * return_code and return_msg extras into an explicit Intent and starts that activity, which
 * rebroadcasts them locally.
 */
package com.solvolix.deep19196.paytend.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ylwl.fixpatch.AntilazyLoad;

public class AppReciver extends BroadcastReceiver {

	public AppReciver() {
		// Boolean.FALSE unboxes to false, so this print never runs.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String out_trade_no = intent.getStringExtra("out_trade_no");
		String return_code = intent.getStringExtra("return_code");
		String return_msg = intent.getStringExtra("return_msg");

		Intent mintent = new Intent();
		mintent.setClassName(context,
				"com.solvolix.deep19196.paytend.wxpay.paytendWXEntryActivity");
		// A receiver's context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mintent.putExtra("out_trade_no", out_trade_no);
		mintent.putExtra("return_code", return_code);
		mintent.putExtra("return_msg", return_msg);
		context.startActivity(mintent);
	}

}
