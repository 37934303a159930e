/*
 * Holds one listener for each of six flows (auth, login, register, account logout, exit and pay)
 * in a lazily created shared instance. Code that starts a flow stores its listener with a setter,
 * and the code that completes the flow reads it back with the matching getter. Each getter returns
 * null until its setter has been called, and again after reset.
 */
package com.solvolix.deep19196.manager;

import com.solvolix.deep19196.callback.AuthCallBack;
import com.solvolix.deep19196.callback.ExitCallBack;
import com.solvolix.deep19196.callback.LoginCallBack;
import com.solvolix.deep19196.callback.LogoutAccountCallBack;
import com.solvolix.deep19196.callback.PayCallBack;
import com.solvolix.deep19196.callback.RegisterCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * @title 统一管理回调接口管理类
 */
public class CallBackManager {
	
	private static CallBackManager mCallBackManager;
	
	public static CallBackManager getInstance() {
		if(mCallBackManager == null) {
			mCallBackManager = new CallBackManager();
		}
		return mCallBackManager;
	}
	
	// 验证接口
	private AuthCallBack authCallBack;
	
	// 登录接口
	private LoginCallBack loginCallBack;
	
	//用户安全绑定邮箱或手机号注册回调接口
	private RegisterCallBack registerCallBack;

	//注销账号回调
	private LogoutAccountCallBack logoutAccountCallBack;
	
	// 退出游戏界面接口
	private ExitCallBack exitCallBack;
	
	// 支付接口
	private PayCallBack payCallBack;
	
	private CallBackManager() {
		// Boolean.FALSE unboxes to false, so the print never runs; the block only makes the
		// constructor refer to AntilazyLoad.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	public AuthCallBack getAuthCallBack() {
		return authCallBack;
	}

	public void setAuthCallBack(AuthCallBack authCallBack) {
		this.authCallBack = authCallBack;
	}

	public LoginCallBack getLoginCallBack() {
		return loginCallBack;
	}

	public void setLoginCallBack(LoginCallBack loginCallBack) {
		this.loginCallBack = loginCallBack;
	}

	public RegisterCallBack getRegisterCallBack() {
		return registerCallBack;
	}

	public void setRegisterCallBack(RegisterCallBack registerCallBack) {
		this.registerCallBack = registerCallBack;
	}

	public LogoutAccountCallBack getLogoutAccountCallBack() {
		return logoutAccountCallBack;
	}

	public void setLogoutAccountCallBack(LogoutAccountCallBack logoutAccountCallBack) {
		this.logoutAccountCallBack = logoutAccountCallBack;
	}

	public ExitCallBack getExitCallBack() {
		return exitCallBack;
	}

	public void setExitCallBack(ExitCallBack exitCallBack) {
		this.exitCallBack = exitCallBack;
	}

	public PayCallBack getPayCallBack() {
		return payCallBack;
	}

	public void setPayCallBack(PayCallBack payCallBack) {
		this.payCallBack = payCallBack;
	}
	
	/**
	 * Clears all six slots at once. Afterwards every getter returns null until a listener is
	 * registered again.
	 */
	public void reset() {
		authCallBack = null;
		loginCallBack = null;
		registerCallBack = null;
		logoutAccountCallBack = null;
		exitCallBack = null;
		payCallBack = null;
	}

}
