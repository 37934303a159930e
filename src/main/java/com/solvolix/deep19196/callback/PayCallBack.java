package com.solvolix.deep19196.callback;

/**
 * 支付结果回调，由游戏实现
 */
public interface PayCallBack {

	/** 支付成功 */
	void onPaySuccess();

	/** 支付失败 */
	void onPayFailed();

	/** 支付结果确认中 */
	void onPayChecking();

	/** 取消支付 */
	void onPayCancel();
}
