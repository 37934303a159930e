package com.solvolix.deep19196.callback;

import com.solvolix.deep19196.bean.UserInfo;

/**
 * 注册结果回调，由游戏实现
 */
public interface RegisterCallBack {

	/** 注册成功，info 为 deep 登录后的用户名与 token */
	void onRegisterSuccess(UserInfo info);

	/** 注册失败 */
	void onRegisterFail();
}
