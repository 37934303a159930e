/*
 * Order-creation reply: the shared state and error fields plus the platform order id, which has a
 * getter but no setter here.
 */
package com.solvolix.deep19196.bean.response;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * deep 创建订单结果
 */
public class DeepCreateResponse extends ResultWrapper {

	private String orderid;	// 平台订单号

	public DeepCreateResponse() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public String getOrderid() {
		return orderid;
	}
}
