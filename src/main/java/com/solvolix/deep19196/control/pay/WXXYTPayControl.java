/*
 * Starts a payment through PudMethod with a PudWechatParams object. Its fields come from the order
 * id passed to performPay and the merchant order fields of the stored response. The fixed channel
 * type, package name and orientation are set first, then every response field is copied unchanged,
 * and start is called with mContext cast to Activity.
 */
package com.solvolix.deep19196.control.pay;

import android.app.Activity;
import android.content.Context;

import com.pudding.safetypay.PudMethod;
import com.pudding.safetypay.PudSafePayConstans;
import com.pudding.safetypay.bean.PudWechatParams;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.bean.ScreenType;
import com.solvolix.deep19196.bean.response.pay.WXXYTPayParamsResponse;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * @desc 微信手机端支付控制层
 * 
 */
public class WXXYTPayControl extends BaseControl {

	private WXXYTPayParamsResponse mPayParamsResponse;

	public WXXYTPayControl(Context context, WXXYTPayParamsResponse payParamsResponse) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mPayParamsResponse = payParamsResponse;
	}

	/**
	 * orderId is set as juhe_orderId, separately from the merchant order number that setMhtOrderNo
	 * takes from the response.
	 */
	public void performPay(String orderId) {
		PudMethod method = PudMethod.getMethod();// 获得PudMethod对象
		PudWechatParams params = new PudWechatParams();
		// Fixed channel type 10001 is set with setJhPayChannelType. The setPayChannelType call
		// below takes its own value from the response instead.
		params.setJhPayChannelType("10001");// 固定值
		params.setJhPackageName(mContext.getPackageName());// 应用包名
		params.setJuhe_orderId(orderId);// 订单号
		// Landscape is chosen only when the global SCREEN_TYPE equals SCREEN_LAND. Every other
		// value gives portrait.
		if (YLSYSContants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {// 游戏是否为横屏
			params.setJuhe_screentype(PudSafePayConstans.SCREEN_TYPE_LANDSCAPE);// 横屏
		} else {
			params.setJuhe_screentype(PudSafePayConstans.SCREEN_TYPE_PORTRAIT);// 竖屏
		}
		params.setAppId(mPayParamsResponse.getAppId());// APP应用号
		params.setMhtOrderNo(mPayParamsResponse.getMhtOrderNo());// 商户订单号
		params.setMhtOrderName(mPayParamsResponse.getMhtOrderName());// 商品名称
		params.setMhtOrderAmt(mPayParamsResponse.getMhtOrderAmt());// 商品总金额
		params.setMhtOrderDetail(mPayParamsResponse.getMhtOrderDetail());// 商品明细
		params.setMhtOrderStartTime(mPayParamsResponse.getMhtOrderStartTime());// 商户请求时间
		params.setNotifyUrl(mPayParamsResponse.getNotifyUrl());// 异步通知URL
		params.setMhtOrderType(mPayParamsResponse.getMhtOrderType());// 订单类型
		params.setMhtCurrencyType(mPayParamsResponse.getMhtCurrencyType());// 币种
		params.setMhtCharset(mPayParamsResponse.getMhtCharset());// 编码
		params.setPayChannelType(mPayParamsResponse.getPayChannelType());// 支付方式
		params.setMhtSignType(mPayParamsResponse.getMhtSignType());// 签名类型
		params.setMsg(mPayParamsResponse.getMsg());
		params.setMhtSignature(mPayParamsResponse.getMhtSignature());// 签名
		// mContext must be an Activity, or this cast throws a ClassCastException after the
		// parameters have been filled in.
		method.start((Activity) mContext, params);//启动微信进行支付
	}

}
