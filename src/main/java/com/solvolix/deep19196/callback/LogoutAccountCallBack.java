package com.solvolix.deep19196.callback;

/**
 * 注销 / 切换账号回调，由游戏实现
 */
public interface LogoutAccountCallBack {

	/** 注销账号 */
	void onLogout();

	/** 切换账号 */
	void onSwitch();
}
