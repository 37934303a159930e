/*
 * Read-only payment parameters from the server, each a string with a getter and no setter. The
 * names are snake_case, and the getters keep them, for example getTotal_fee and get_input_charset.
 */
package com.solvolix.deep19196.bean.response.pay;

import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 支付宝支付参数
 */
public class AliPayParamsResponse extends ResultWrapper {

	private String partner;
	/**
	 * total_fee is held as text, unlike the double amount in PayOrderInfo.
	 */
	private String total_fee;
	private String notify_url;
	private String seller_id;
	private String out_trade_no;
	private String subject;
	private String body;
	private String _input_charset;
	/**
	 * sign and sign_type arrive with the other values and have no setters, so this class can only
	 * expose them.
	 */
	private String sign;
	private String sign_type;

	public AliPayParamsResponse() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public String getPartner() {
		return partner;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

	public String get_input_charset() {
		return _input_charset;
	}

	public String getSign() {
		return sign;
	}

	public String getSign_type() {
		return sign_type;
	}
}
