/*
 * 替身（stand-in）：盛付通 SDK 的订单 com.shengpay.express.smc.vo.OrderInfo，只有 SFTPayControl 调用的成员。
 * 它只把字段收成 JSON；盛付通替身不会付款（回答已取消）。
 */
package com.shengpay.express.smc.vo;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderInfo {

	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	public void setCharset(String v) { fields.put("charset", v); }
	public void setMerchantNo(String v) { fields.put("merchantNo", v); }
	public void setMerchantOrderNo(String v) { fields.put("merchantOrderNo", v); }
	public void setProductName(String v) { fields.put("productName", v); }
	public void setProductDesc(String v) { fields.put("productDesc", v); }
	public void setCurrency(String v) { fields.put("currency", v); }
	public void setAmount(String v) { fields.put("amount", v); }
	public void setRequestTime(String v) { fields.put("requestTime", v); }
	public void setOutMemberId(String v) { fields.put("outMemberId", v); }
	public void setOutMemberRegistTime(String v) { fields.put("outMemberRegistTime", v); }
	public void setOutMemberRegistIP(String v) { fields.put("outMemberRegistIP", v); }
	public void setOutMemberVerifyStatus(String v) { fields.put("outMemberVerifyStatus", v); }
	public void setOutMemberName(String v) { fields.put("outMemberName", v); }
	public void setOutMemberMobile(String v) { fields.put("outMemberMobile", v); }
	public void setBankCardType(String v) { fields.put("bankCardType", v); }
	public void setBankCode(String v) { fields.put("bankCode", v); }
	public void setNotifyUrl(String v) { fields.put("notifyUrl", v); }
	public void setUserIP(String v) { fields.put("userIP", v); }
	public void setExts(String v) { fields.put("exts", v); }
	public void setSignType(String v) { fields.put("signType", v); }
	public void setSignMsg(String v) { fields.put("signMsg", v); }

	/** 待签名的原始串：已设置的字段值按设置顺序相连 */
	public String getSignOriginal() {
		return TextUtils.join("", fields.values());
	}

	public JSONObject getOrderJson() {
		return new JSONObject(fields);
	}
}
