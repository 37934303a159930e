package com.solvolix.deep19196.callback;

import com.solvolix.deep19196.bean.UserInfo;

/**
 * 登录结果回调，由游戏实现
 */
public interface LoginCallBack {

	/** 登录成功，info 为 deep 登录后的用户名与 token */
	void onLoginSuccess(UserInfo info);

	/** 登录失败 */
	void onLoginFail();

	/** 取消登录 */
	void onLoginCancel();
}
