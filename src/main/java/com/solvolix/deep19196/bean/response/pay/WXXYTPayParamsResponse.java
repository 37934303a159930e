/*
 * Holds this channel's payment parameters, added to the state and message fields shared through
 * ResultWrapper. No field is assigned or settable in the class, so values arrive only through
 * reflective deserialization, for example Gson in HttpToolkit.dataSwitch. Gson by default matches
 * JSON keys to field names exactly and case-sensitively, so renaming a field such as mhtOrderNo
 * leaves it null without any error.
 */
package com.solvolix.deep19196.bean.response.pay;

import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 微信支付（布丁）参数
 */
public class WXXYTPayParamsResponse extends ResultWrapper {

	private String appId;
	private String mhtOrderNo;
	private String mhtOrderName;
	/**
	 * Like the start time and every other value here, the amount stays a string exactly as
	 * received, and callers parse it themselves.
	 */
	private String mhtOrderAmt;
	private String mhtOrderDetail;
	private String mhtOrderStartTime;
	private String notifyUrl;
	private String mhtOrderType;
	private String mhtCurrencyType;
	private String mhtCharset;
	private String payChannelType;
	private String mhtSignType;
	private String msg;
	private String mhtSignature;

	public WXXYTPayParamsResponse() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public String getAppId() {
		return appId;
	}

	public String getMhtOrderNo() {
		return mhtOrderNo;
	}

	public String getMhtOrderName() {
		return mhtOrderName;
	}

	public String getMhtOrderAmt() {
		return mhtOrderAmt;
	}

	public String getMhtOrderDetail() {
		return mhtOrderDetail;
	}

	public String getMhtOrderStartTime() {
		return mhtOrderStartTime;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getMhtOrderType() {
		return mhtOrderType;
	}

	public String getMhtCurrencyType() {
		return mhtCurrencyType;
	}

	public String getMhtCharset() {
		return mhtCharset;
	}

	public String getPayChannelType() {
		return payChannelType;
	}

	public String getMhtSignType() {
		return mhtSignType;
	}

	public String getMsg() {
		return msg;
	}

	public String getMhtSignature() {
		return mhtSignature;
	}
}
