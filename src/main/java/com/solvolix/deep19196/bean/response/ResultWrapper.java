/*
 * Base class for every reply type shown here: a state code and an error message, which the
 * subclasses extend with their own fields.
 */
package com.solvolix.deep19196.bean.response;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 接口返回结果基类
 */
public class ResultWrapper {

	private String state;	// 状态，"1" 成功
	private String errcMsg;	// 错误信息

	public ResultWrapper() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/** 获取状态，未返回时为 "0" */
	public String getState() {
		// A missing state reads as "0", so a reply without one never matches the success value
		// "1".
		return state == null ? "0" : state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getErrcMsg() {
		return errcMsg;
	}

	public void setErrcMsg(String errcMsg) {
		this.errcMsg = errcMsg;
	}
}
