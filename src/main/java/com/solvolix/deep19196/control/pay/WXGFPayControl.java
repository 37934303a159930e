/*
 * Starts a payment through PudMethod with a PudTencentParams object. Its fields come from the
 * order id passed to performPay and the prepay fields of the stored response. The fixed channel
 * type, package name and screen orientation are set first, then the response fields are copied one
 * for one, and start is called with mContext cast to Activity.
 */
package com.solvolix.deep19196.control.pay;

import android.app.Activity;
import android.content.Context;

import com.pudding.safetypay.PudMethod;
import com.pudding.safetypay.PudSafePayConstans;
import com.pudding.safetypay.bean.PudTencentParams;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.bean.ScreenType;
import com.solvolix.deep19196.bean.response.pay.WXGFPayParamsResponse;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * @desc 微信支付控制层
 * 
 */
public class WXGFPayControl extends BaseControl {

	private WXGFPayParamsResponse mPayParamsResponse;

	public WXGFPayControl(Context context, WXGFPayParamsResponse payParamsResponse) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mPayParamsResponse = payParamsResponse;
	}

	public void performPay(String orderId) {
		PudMethod method = PudMethod.getMethod();// 获得PudMethod对象
		PudTencentParams params = new PudTencentParams();
		// This channel type is the literal 10002 paired with PudTencentParams. WXXYTPayControl
		// uses 10001 with PudWechatParams.
		params.setJhPayChannelType("10002");// 固定值
		params.setJhPackageName(mContext.getPackageName());// 应用包名
		params.setJuhe_orderId(orderId);// 订单号
		// Orientation comes from the global YLSYSContants.SCREEN_TYPE. Only SCREEN_LAND selects
		// landscape, and any other value falls back to portrait.
		if (YLSYSContants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {// 游戏是否为横屏
			params.setJuhe_screentype(PudSafePayConstans.SCREEN_TYPE_LANDSCAPE);// 横屏
		} else {
			params.setJuhe_screentype(PudSafePayConstans.SCREEN_TYPE_PORTRAIT);// 竖屏
		}
	    params.setAppId(mPayParamsResponse.getAppId());//应用唯一标识
	    params.setPartnerId(mPayParamsResponse.getPartnerId());//商户相关
	    params.setPrepayId(mPayParamsResponse.getPrepayId());//预支付订单
	    params.setPackageValue(mPayParamsResponse.getPackageValue());//packageValue接口响应报文的packageValue字段
	    params.setNonceStr(mPayParamsResponse.getNonceStr());//随机字符串
	    params.setTimeStamp(mPayParamsResponse.getTimeStamp());//时间戳
	    params.setSign(mPayParamsResponse.getSign());//签名
		// The cast requires mContext to be an Activity. Any other Context throws a
		// ClassCastException here, after all parameters have been set.
		method.start((Activity) mContext, params);
	}
	
}
