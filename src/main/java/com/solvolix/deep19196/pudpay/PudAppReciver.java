/*
 * Handles a payment result broadcast carrying order id, package name, code, error code and error
 * message extras. It logs them all, drops the broadcast unless the package name matches this app,
 * and otherwise forwards all five extras to PudWXEntryActivity, which rebroadcasts them locally.
 */
package com.solvolix.deep19196.pudpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ylwl.fixpatch.AntilazyLoad;

public class PudAppReciver extends BroadcastReceiver {

	public PudAppReciver() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String return_orderid = intent.getStringExtra("return_orderid");
		String return_packagename = intent.getStringExtra("return_packagename");
		String return_code = intent.getStringExtra("return_code");
		String return_errcode = intent.getStringExtra("return_errcode");
		String return_errmsg = intent.getStringExtra("return_errmsg");

		// Builds one key=value line per extra for the log entry, each line ending in a newline.
		String result = new StringBuilder()
				.append("return_orderid=")
				.append(intent.getStringExtra("return_orderid"))
				.append("\n")

				.append("return_packagename=")
				.append(intent.getStringExtra("return_packagename"))
				.append("\n")
		        
		        .append("return_code=")
		        .append(intent.getStringExtra("return_code"))
		        .append("\n")
		        
		        .append("return_errcode=")
		        .append(intent.getStringExtra("return_errcode"))
		        .append("\n")
		        
		        .append("return_errmsg=")
		        .append(intent.getStringExtra("return_errmsg"))
		        .append("\n")
		        .toString();
		
		Log.i("心意盾付通结果", result);
		
		// Only results addressed to this application's package go on, and a result for another
		// package is logged above but not forwarded.
		if(!return_packagename.equals(context.getPackageName())){
			return ;
		}
		
		Intent mintent = new Intent();
		mintent.setClassName(context,"com.solvolix.deep19196.pudpay.PudWXEntryActivity");
		// The activity is started from a receiver context rather than an activity, so it needs
		// this flag.
		mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mintent.putExtra("return_orderid", return_orderid);
		mintent.putExtra("return_packagename", return_packagename);
		mintent.putExtra("return_code", return_code);
		mintent.putExtra("return_errcode", return_errcode);
		mintent.putExtra("return_errmsg", return_errmsg);
		context.startActivity(mintent);
	}

	

}
