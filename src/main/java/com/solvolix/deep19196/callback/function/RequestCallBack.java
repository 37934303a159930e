package com.solvolix.deep19196.callback.function;

import com.solvolix.deep19196.base.BaseYLException;

/**
 * 异步网络请求回调
 */
public interface RequestCallBack {

	/** 请求开始前（UI 线程） */
	void onPreExecute();

	/** 后台执行请求，返回结果对象 */
	Object doInBackground() throws BaseYLException;

	/**
	 * 请求结束（UI 线程）
	 * @param code 结果码
	 * @param msg 提示信息
	 * @param result 请求结果
	 */
	void onResponse(int code, String msg, Object result);
}
