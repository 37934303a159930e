/*
 * Builds a JSON order string from the payment parameters given at construction, then passes it to
 * TipManager.tipToHybridClientActivity together with the Activity found from the stored context.
 * performPay is the entry point. It calls getOrderStr, which copies the response fields into an
 * OrderInfo and serializes them with getOrderJson. The response object is kept for the
 * controller's lifetime and read again on every call.
 */
package com.solvolix.deep19196.control.pay;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import com.shengpay.express.smc.utils.StringUtils;
import com.shengpay.express.smc.vo.OrderInfo;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.bean.response.pay.SFTPayParamsResponse;
import com.solvolix.deep19196.manager.TipManager;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * @desc 盛付通支付控制层
 * 
 */
public class SFTPayControl extends BaseControl {

	/**
	 * Source of every order field. A null response makes getOrderStr throw a NullPointerException
	 * on its first getter.
	 */
	private SFTPayParamsResponse mPayParams;

	public SFTPayControl(Context context, SFTPayParamsResponse payParams) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mPayParams = payParams;
	}

	public void performPay() {
		Activity activity = TelephoneUtil.scanForActivity(mContext);

		// getOrderStr runs before tipToHybridClientActivity is called, so any failure while
		// building the order happens before the hand-off.
		TipManager.tipToHybridClientActivity(activity, getOrderStr());
	}

	/*
	 * @desc 获取盛付通订单字符串
	 */
	private String getOrderStr() {
		OrderInfo order = new OrderInfo();
		
		order.setCharset(mPayParams.getCharset()); 			// 通信参数字符集
		order.setMerchantNo(mPayParams.getMerchantNo()); 	// 商户号
		order.setMerchantOrderNo(mPayParams.getMerchantOrderNo()); 	// 订单号
		order.setProductName(mPayParams.getProductName()); 	// 商品名称
		// Product description, bank card type and bank code are optional. Each is set only when
		// StringUtils.hasText accepts it; otherwise the OrderInfo field is left untouched.
		if (StringUtils.hasText(mPayParams.getProductDesc())) {
			order.setProductDesc(mPayParams.getProductDesc());              // 商品描述
		}
		order.setCurrency(mPayParams.getCurrency());				// 币种
		order.setAmount(mPayParams.getAmount()); 					// 订单金额
		order.setRequestTime(mPayParams.getRequestTime()); 			// 发起请求时间
		order.setOutMemberId(mPayParams.getOutMemberId()); 			// 商户系统内部用户标识
		order.setOutMemberRegistTime(mPayParams.getOutMemberRegistTime()); 	// 用户在商户系统内部注册时间
		order.setOutMemberRegistIP(mPayParams.getOutMemberRegistIP());		// 用户在商户系统内部注册IP
		order.setOutMemberVerifyStatus(mPayParams.getOutMemberVerifyStatus());  // 用户在商户系统实名认证状态
		order.setOutMemberName(mPayParams.getOutMemberName());		// 用户在商户系统内部名称或者昵称
		order.setOutMemberMobile(mPayParams.getOutMemberMobile());  // 用户在商户系统登记的手机号
		if (StringUtils.hasText(mPayParams.getBankCardType())) {
			order.setBankCardType(mPayParams.getBankCardType());                   	// 银行卡类型
		}
		if (StringUtils.hasText(mPayParams.getBankCode())) {
			order.setBankCode(mPayParams.getBankCode());                          
		}
		order.setNotifyUrl(mPayParams.getNotifyUrl());				// 商户系统异步接收支付信息地址

		order.setUserIP(mPayParams.getUserIp());							// 最终发起用户请求的IP
		order.setExts(mPayParams.getExts());			// 扩展字段
		order.setSignType(mPayParams.getSignType());						// 验签类型

		// 原始签名字符串
		order.getSignOriginal();
		// The signature is copied from the response as supplied, not computed on the device from
		// the fields set above.
		order.setSignMsg(mPayParams.getSignMsg());						// 签名

		// 创建 JSON 订单请求
		JSONObject orderRequest = order.getOrderJson();
		// getOrderJson builds the JSON from the fields set on order, and toString turns it into
		// the string that performPay forwards.
		String orderStr = orderRequest.toString();
		return orderStr;
		
	}

}
