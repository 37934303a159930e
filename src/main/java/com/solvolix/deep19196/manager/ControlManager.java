/*
 * Routes three kinds of data request (voucher list, notice info, user info) through one lazily
 * created shared instance, keeping one control object per kind in its own field. Each get method
 * cancels and drops the control it holds for that kind, then builds a new control with the given
 * context and starts the request, so the manager holds at most one control per kind. Each cancel
 * method calls the control's cancel and clears the field, so calling it again does nothing.
 */
package com.solvolix.deep19196.manager;

import android.content.Context;

import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.GetNoticeInfoControl;
import com.solvolix.deep19196.control.GetUserInfoControl;
import com.solvolix.deep19196.control.GetVoucherListControl;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * @title 统一管理Control类
 */
public class ControlManager {

	private static ControlManager mControlManager;

	// 运营代金券回调代理类
	private GetVoucherListControl mGetVoucherListControl;

	// 运营公告回调代理类
	private GetNoticeInfoControl mGetNoticeInfoControl;

	// 运营用户回调代理类
	private GetUserInfoControl mGetUserInfoControl;


	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static ControlManager getInstance() {
		if (mControlManager == null) {
			mControlManager = new ControlManager();
		}
		return mControlManager;
	}

	private ControlManager() {
		// Boolean.FALSE unboxes to false, so the print never runs and only the reference to the
		// class remains.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 获取代金券列表
	 * @param context
	 * @param serverNum 区服号（空为全部区服）
	 * @param userName 用户名
	 */
	public void getVoucherList(Context context, String serverNum, String userName, final ActionCallBack actionCallBack) {
		// The earlier control is cancelled before this field is overwritten, so a repeated call
		// replaces the running voucher request instead of adding a second one.
		if (mGetVoucherListControl != null) {
			cancelGetVoucherList();
		}
		mGetVoucherListControl = new GetVoucherListControl(context);
		mGetVoucherListControl.getVoucherList(serverNum, userName, actionCallBack);
	}

	public void cancelGetVoucherList() {
		if (mGetVoucherListControl != null) {
			mGetVoucherListControl.cancelTask();
			mGetVoucherListControl = null;
		}
	}

	/**
	 * 获取公告消息
	 * @param context
	 * @param userName 用户名
	 */
	public void getNoticeInfo(Context context, String userName, final ActionCallBack actionCallBack) {
		// Same replace-on-repeat rule as the voucher request: an earlier notice control is
		// cancelled and dropped first.
		if(mGetNoticeInfoControl != null){
			cancelGetNoticeInfo();
		}
		mGetNoticeInfoControl = new GetNoticeInfoControl(context);
		mGetNoticeInfoControl.getNoticeInfo(userName, actionCallBack);
	}

	public void cancelGetNoticeInfo() {
		if(mGetNoticeInfoControl != null){
			mGetNoticeInfoControl.cancelTask();
			mGetNoticeInfoControl = null;
		}
	}

	/**
	 * 获取会员信息
	 * @param context
	 * @param userInfo 用户信息
	 */
	public void getUserInfo(Context context, UserInfo userInfo) {
		if(mGetUserInfoControl != null){
			cancelGetUserInfo();
		}
		mGetUserInfoControl = new GetUserInfoControl(context);
		// The callback is passed as null, so callers of this method get no result callback from
		// the manager.
		mGetUserInfoControl.getUserInfo(userInfo, null);
	}

	public void cancelGetUserInfo() {
		if(mGetUserInfoControl != null){
			mGetUserInfoControl.cancelUserInfoTask();
			mGetUserInfoControl = null;
		}
	}

}
