/*
 * Read-only in-app payment parameters from the server: app and partner ids, a prepay id, a package
 * value, a nonce, a timestamp and a signature. Each is a string with a getter and no setter.
 */
package com.solvolix.deep19196.bean.response.pay;

import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 微信公众号支付（布丁）参数
 */
public class WXGFPayParamsResponse extends ResultWrapper {

	private String appId;
	private String partnerId;
	private String prepayId;
	private String packageValue;
	private String nonceStr;
	/**
	 * timeStamp is kept as text rather than a number.
	 */
	private String timeStamp;
	private String sign;

	public WXGFPayParamsResponse() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public String getAppId() {
		return appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getSign() {
		return sign;
	}
}
