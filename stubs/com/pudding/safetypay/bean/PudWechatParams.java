/*
 * 替身（stand-in）：布丁安全支付 SDK 的微信下单参数 com.pudding.safetypay.bean.PudWechatParams（只有 WXXYTPayControl 调用的 setter）。
 * 布丁替身不发送参数、不会付款（回答已取消），所以这些 setter 不保存任何值。
 */
package com.pudding.safetypay.bean;

public class PudWechatParams {

	public void setJhPayChannelType(String v) { }
	public void setJhPackageName(String v) { }
	public void setJuhe_orderId(String v) { }
	public void setJuhe_screentype(String v) { }
	public void setAppId(String v) { }
	public void setMhtOrderNo(String v) { }
	public void setMhtOrderName(String v) { }
	public void setMhtOrderAmt(String v) { }
	public void setMhtOrderDetail(String v) { }
	public void setMhtOrderStartTime(String v) { }
	public void setNotifyUrl(String v) { }
	public void setMhtOrderType(String v) { }
	public void setMhtCurrencyType(String v) { }
	public void setMhtCharset(String v) { }
	public void setPayChannelType(String v) { }
	public void setMhtSignType(String v) { }
	public void setMsg(String v) { }
	public void setMhtSignature(String v) { }
}
