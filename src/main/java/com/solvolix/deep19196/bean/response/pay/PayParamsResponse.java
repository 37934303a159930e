/*
 * Reply to a coin payment that carries only the state and error message inherited from
 * ResultWrapper.
 */
package com.solvolix.deep19196.bean.response.pay;

import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 龙币支付结果
 */
public class PayParamsResponse extends ResultWrapper {

	public PayParamsResponse() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
