/*
 * Passes the stored payment response to the object returned by Method.getMethod. On each
 * performPay call it first calls CreatParameters, then start with the stored context.
 */
package com.solvolix.deep19196.control.pay;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.bean.response.pay.WXPayParamsResponse;
import com.solvolix.deep19196.paytend.sdk.Method;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * @desc 微信支付控制层
 * 
 */
public class WXPayControl extends BaseControl {

	private WXPayParamsResponse mPayParamsResponse;

	public WXPayControl(Context context, WXPayParamsResponse payParamsResponse) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mPayParamsResponse = payParamsResponse;
	}

	public void performPay() {
		Method method = Method.getMethod();// 获得Method对象
		method.CreatParameters(mPayParamsResponse);// 创建请求数据
		method.start(mContext);	// 启动微信进行支付
	}
	
}
