/*
 * Read-only set of twenty-one payment parameters from the server. Each is a string with one getter
 * and no setter, covering the merchant, order, product, paying member, bank, notification and
 * signature values.
 */
package com.solvolix.deep19196.bean.response.pay;

import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 盛付通支付参数
 */
public class SFTPayParamsResponse extends ResultWrapper {

	private String charset;
	private String merchantNo;
	private String merchantOrderNo;
	private String productName;
	private String productDesc;
	private String currency;
	/**
	 * The amount is a string here, unlike the double in PayOrderInfo, so a value such as "6.00"
	 * keeps its formatting.
	 */
	private String amount;
	private String requestTime;
	private String outMemberId;
	/**
	 * The outMember fields describe the paying member: id, registration time and IP, verification
	 * status, name and mobile, all as strings.
	 */
	private String outMemberRegistTime;
	private String outMemberRegistIP;
	private String outMemberVerifyStatus;
	private String outMemberName;
	private String outMemberMobile;
	private String bankCardType;
	private String bankCode;
	private String notifyUrl;
	private String userIp;
	private String exts;
	/**
	 * signType and signMsg have no setters, so this class only exposes them for reading.
	 */
	private String signType;
	private String signMsg;

	public SFTPayParamsResponse() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public String getCharset() {
		return charset;
	}

	public String getMerchantNo() {
		return merchantNo;
	}

	public String getMerchantOrderNo() {
		return merchantOrderNo;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getCurrency() {
		return currency;
	}

	public String getAmount() {
		return amount;
	}

	public String getRequestTime() {
		return requestTime;
	}

	public String getOutMemberId() {
		return outMemberId;
	}

	public String getOutMemberRegistTime() {
		return outMemberRegistTime;
	}

	public String getOutMemberRegistIP() {
		return outMemberRegistIP;
	}

	public String getOutMemberVerifyStatus() {
		return outMemberVerifyStatus;
	}

	public String getOutMemberName() {
		return outMemberName;
	}

	public String getOutMemberMobile() {
		return outMemberMobile;
	}

	public String getBankCardType() {
		return bankCardType;
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getUserIp() {
		return userIp;
	}

	public String getExts() {
		return exts;
	}

	public String getSignType() {
		return signType;
	}

	public String getSignMsg() {
		return signMsg;
	}
}
