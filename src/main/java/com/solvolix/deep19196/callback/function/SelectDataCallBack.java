package com.solvolix.deep19196.callback.function;

/**
 * 选择日期回调
 */
public interface SelectDataCallBack {

	/** @param date 日期，格式 y-M-d */
	void onSelectDataResult(String date);
}
