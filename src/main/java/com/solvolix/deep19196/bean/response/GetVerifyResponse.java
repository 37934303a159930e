/*
 * Verification-code reply that adds nothing to ResultWrapper; success is read from getState().
 */
package com.solvolix.deep19196.bean.response;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 获取验证码结果
 */
public class GetVerifyResponse extends ResultWrapper {

	public GetVerifyResponse() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
