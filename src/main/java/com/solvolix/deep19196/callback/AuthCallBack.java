package com.solvolix.deep19196.callback;

/**
 * 授权（初始化）结果回调，由游戏实现
 */
public interface AuthCallBack {

	/** 授权成功 */
	void onAuthSuccess();

	/** 授权失败 */
	void onAuthFailed();
}
