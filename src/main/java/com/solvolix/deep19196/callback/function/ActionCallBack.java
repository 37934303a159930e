package com.solvolix.deep19196.callback.function;

/**
 * 通用操作结果回调
 */
public interface ActionCallBack {

	/**
	 * @param code 结果码（1 成功，2 失败；支付流程另有约定）
	 * @param data 结果数据
	 */
	void onActionResult(int code, Object data);
}
