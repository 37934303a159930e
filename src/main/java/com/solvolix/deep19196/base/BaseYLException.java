package com.solvolix.deep19196.base;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * SDK 内部异常
 */
public class BaseYLException extends Exception {

	/**
	 * @param msg 异常信息
	 */
	public BaseYLException(String msg) {
		super(msg);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * @param code 错误码（未使用）
	 * @param msg 异常信息
	 */
	public BaseYLException(int code, String msg) {
		super(msg);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
