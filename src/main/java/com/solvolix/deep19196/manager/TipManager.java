/*
 * Starts the SDK's screens from one place. Each static method builds an explicit Intent for one
 * target activity, attaches its data under a fixed extra key, and starts it. The receiving
 * activity must read the same key, so renaming a key here breaks that screen. Methods that take a
 * plain Context add FLAG_ACTIVITY_NEW_TASK, while those that take an Activity start within the
 * caller's task. Only the hybrid payment launch expects a result back.
 */
package com.solvolix.deep19196.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.shengpay.express.smc.ExpressSmcClientActivity;
import com.shengpay.express.smc.enums.Stage;
import com.solvolix.deep19196.activity.CMBCWebActivity;
import com.solvolix.deep19196.activity.CardPayWebActivity;
import com.solvolix.deep19196.activity.MyCustomerActivity;
import com.solvolix.deep19196.activity.PayCenterActivity;
import com.solvolix.deep19196.activity.PersonalIofoEditActivity;
import com.solvolix.deep19196.activity.YXWebGameCenterActivity;
import com.solvolix.deep19196.bean.PayOrderInfo;
import com.solvolix.deep19196.bean.PersonalInfo;
import com.solvolix.deep19196.util.LogUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 统一管理Activity的跳转事件
 */
public class TipManager {
	public TipManager(){
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	

	/**
	 * 游戏中心
	 * @param context
	 * @param url
	 */
	public static void tipToYXWebGameCenterActivity(Context context,String url){
		Intent intent = new Intent(context, YXWebGameCenterActivity.class);
		// Android requires this flag when startActivity is called from a non-Activity context such
		// as the Application, which this Context parameter allows.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * 客服
	 * @param context
	 */
	public static void tipToCustomServiceActivity(Context context){
		Intent intent = new Intent(context, MyCustomerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 个人信息
	 * @param context
	 * @param info
	 */
	public static void tipToPersonalIofoEditActivity(Activity context, PersonalInfo info){
		Intent intent = new Intent(context, PersonalIofoEditActivity.class);
		Bundle bundle = new Bundle();
		// The receiving screen reads this object back from the "user_info" key, so the value must
		// stay Serializable.
		bundle.putSerializable("user_info", info);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 支付中心
	 * @param context
	 * @param payOrderInfo
	 */
	public static void tipToPayCenterActivity(Activity context, PayOrderInfo payOrderInfo){
		Intent intent = new Intent(context, PayCenterActivity.class);
		Bundle bundle = new Bundle();
		// The pay center reads the order from "order_info". A PayOrderInfo that is not
		// Serializable fails here at runtime.
		bundle.putSerializable("order_info", payOrderInfo);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	
	
	/**
	 * 透明SDK激活
	 * @param activity
	 * @param json 订单信息
	 */
	public static void tipToHybridClientActivity(Activity activity, String json) {
		LogUtil.out("json=======" + json);
		Intent it = new Intent();
		// The order JSON is passed through as-is under "orderInfo" and is not parsed or checked
		// here.
		it.putExtra("orderInfo", json);
        it.putExtra("stage", Stage.PROD.toString());// 连接域名环境
        it.putExtra("isDebug", false);// true测试金额,false正常金额
		it.setClass(activity, ExpressSmcClientActivity.class);
		// The payment result comes back to this activity's onActivityResult with request code
		// 1001, so the caller must check that code.
		activity.startActivityForResult(it, 1001);
	}
	
	/**
	 * 	网银支付
	 * @param activity
	 * @param html
	 */
	public static void tipToCardPayWebActivity(Activity activity, String html) {
		Intent it = new Intent(activity, CardPayWebActivity.class);
		// The raw HTML travels as an extra under "html"; tipToCMBCWebActivity uses the same key
		// for a different screen.
		it.putExtra("html", html);
		activity.startActivity(it);
	}
	
	/**
	 * 	网银支付
	 * @param activity
	 * @param html
	 */
	public static void tipToCMBCWebActivity(Activity activity, String html) {
		Intent it = new Intent(activity, CMBCWebActivity.class);
		it.putExtra("html", html);
		activity.startActivity(it);
	}
	
}
