/*
 * 替身（stand-in）：布丁安全支付 SDK 的公众号下单参数 com.pudding.safetypay.bean.PudTencentParams（只有 WXGFPayControl 调用的 setter）。
 * 布丁替身不发送参数、不会付款（回答已取消），所以这些 setter 不保存任何值。
 */
package com.pudding.safetypay.bean;

public class PudTencentParams {

	public void setJhPayChannelType(String v) { }
	public void setJhPackageName(String v) { }
	public void setJuhe_orderId(String v) { }
	public void setJuhe_screentype(String v) { }
	public void setAppId(String v) { }
	public void setPartnerId(String v) { }
	public void setPrepayId(String v) { }
	public void setPackageValue(String v) { }
	public void setNonceStr(String v) { }
	public void setTimeStamp(String v) { }
	public void setSign(String v) { }
}
