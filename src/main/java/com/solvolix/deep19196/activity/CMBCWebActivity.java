/*
 * Reuses the payment web page of CardPayWebActivity but applies its own URL rules and a cancel
 * value, and passes the result to msfPayOver instead of cardPayOver.
 */
package com.solvolix.deep19196.activity;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 民生付（CMBC）支付网页：extra "html" 是地址（http 开头）或 HTML 页面。
 * 页面跳到含 msf_pay_ 的地址时结束支付：msf_pay_success 成功，msf_pay_paying 检测中，其余（含返回键）视为取消。
 */
public class CMBCWebActivity extends CardPayWebActivity {

	public CMBCWebActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected String resultOf(String url) {
		if (url == null || !url.contains("msf_pay_")) {
			return null;
		}
		String result = url.substring(url.indexOf("msf_pay_"));
		// The result is the URL from msf_pay_ onward; for example, .../msf_pay_fail?x=1 contains
		// neither success nor paying, so it becomes cancel.
		return result.contains("success") || result.contains("paying") ? result : "cancel";
	}

	@Override
	protected String cancelResult() {
		return "cancel";
	}

	@Override
	protected void handOver(PayCenterActivity payCenter, String result) {
		payCenter.msfPayOver(result);
	}
}
