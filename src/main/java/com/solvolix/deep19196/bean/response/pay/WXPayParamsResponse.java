/*
 * Carries this payment channel's parameters on top of the common result fields of ResultWrapper.
 * The class has no setters and never assigns its fields, so they can only be filled reflectively,
 * for example by Gson in HttpToolkit.dataSwitch. Gson's default mapping needs each JSON key to
 * equal a field name exactly, such as out_trade_no.
 */
package com.solvolix.deep19196.bean.response.pay;

import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 微信支付（聚财通）参数
 */
public class WXPayParamsResponse extends ResultWrapper {

	private String out_trade_no;
	private String merchantId;
	/**
	 * Kept as a string like every other field here, so a caller doing arithmetic on the amount
	 * must parse it first.
	 */
	private String total_fee;
	private String sub_mch_notify_url;
	private String body;
	private String nonce_str;
	private String sign;

	public WXPayParamsResponse() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public String getSub_mch_notify_url() {
		return sub_mch_notify_url;
	}

	public String getBody() {
		return body;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public String getSign() {
		return sign;
	}
}
