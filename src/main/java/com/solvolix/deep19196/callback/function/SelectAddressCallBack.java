package com.solvolix.deep19196.callback.function;

/**
 * 选择地址回调
 */
public interface SelectAddressCallBack {

	/**
	 * @param address 省-市-区
	 * @param addressId 省-市-区 的索引
	 */
	void onSelectAddressResult(String address, String addressId);
}
