/*
 * Owns the app's overlay windows: a logo view and a top warning view, each added to the
 * WindowManager with layout params built once in the constructor. Every added view is tracked in
 * allFloatViews so releaseAllViews can detach them together. The static STATUS records which
 * overlay should be up; showLogoFloatView sets it, and showCurrentFloatWindow reads it to show the
 * logo again when the user is logged in. mWindowManager is fetched only when one of the show
 * methods builds a view, so a show method must run before any removal.
 */
package com.solvolix.deep19196.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.solvolix.deep19196.base.BaseFloatingView;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.floatview.LogoFloatView;
import com.solvolix.deep19196.floatview.TopWarnFloatView;
import com.solvolix.deep19196.main.YLSYGame;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 管理全局浮动窗口类，包括login悬浮窗口和成功提示浮动窗口等
 */
public class FloatWindowManager{
	private static FloatWindowManager mManager;

	// 当前浮动窗口类型
	public static int STATUS = -1;
	public static final int STATUS_SHOW_LOGO = 1;
	// 已经加入WindowManager的所有view
	private List<BaseFloatingView> allFloatViews;
	// 全局浮动窗口LayoutParams
	private LayoutParams logoParams;
	private LayoutParams topCenterParams;
	private LayoutParams topSwitchParams;

	private LogoFloatView mLogoFloatView;
	private TopWarnFloatView mTopWarnFloatView;

	private WindowManager mWindowManager;

	public static FloatWindowManager getInstance() {
		if (mManager == null) {
			mManager = new FloatWindowManager();
		}
		return mManager;
	}

	private FloatWindowManager() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		allFloatViews = new ArrayList<BaseFloatingView>();
		initLogoParams();
		inittopCenterParams();
		inittopSwitchParams();
	}

	private void initLogoParams() {
		// TYPE_PHONE puts the view in a system overlay layer; FLAG_NOT_FOCUSABLE keeps key focus
		// with the window underneath.
		logoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
		// 设置居左
		logoParams.gravity = Gravity.LEFT | Gravity.CENTER;
	}

	private void inittopCenterParams() {
		// Fixed height of 70 pixels, centred horizontally and pushed 60 pixels down from the top
		// edge.
		topCenterParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 70,
				LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
		topCenterParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		topCenterParams.x = 0;
		topCenterParams.y = 60;
	}

	private void inittopSwitchParams() {
		topSwitchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 108,
				LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
		topSwitchParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		topSwitchParams.x = 0;
		topSwitchParams.y = 60;
	}

	/**
	 * 移除浮动窗口
	 * 
	 * @param view
	 */
	public void removeView(BaseFloatingView view) {
		// A view with no parent is not attached, so it is skipped; this lets release run on views
		// that were already removed.
		if (view.getParent() != null) {
			mWindowManager.removeView(view);
		}
	}

	/**
	 * 移除已添加到window的所有浮动窗口
	 */
	public void releaseAllViews() {
		for (BaseFloatingView view : allFloatViews) {
			if (view != null) {
				removeView(view);
			}
		}
		// The list and both fields are cleared so the next show call builds fresh views.
		allFloatViews.clear();
		mLogoFloatView = null;
		mTopWarnFloatView = null;
	}

	/**
	 * 更新浮动窗口状态
	 * 
	 * @param context 当前Activity
	 */
	public void showCurrentFloatWindow(Context context) {
		if (!YLSYGame.isLogin()) {
			return;
		}
		// Only STATUS_SHOW_LOGO shows anything; -1 and any other value leave the screen unchanged.
		switch (STATUS) {
		case STATUS_SHOW_LOGO:
			showLogoFloatView(context);
			break;
		case -1:// 约定为不显示任何悬浮窗时
			break;
		}
	}

	/**
	 * logo
	 * 
	 * @param context 当前Activity
	 */
	public void showLogoFloatView(Context context) {
		// Every attached overlay, the warning included, is removed first, and mLogoFloatView is
		// nulled, so a new logo view is built on each call.
		releaseAllViews();
		// 如果没有登陆
		if (UserHelper.getUserInfo() == null) {
			return;
		}
		if (mLogoFloatView == null) {
			mLogoFloatView = new LogoFloatView(context);
			mWindowManager = (WindowManager) context.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);

		}
		if (mLogoFloatView.getParent() == null) {
			mLogoFloatView.setParams(logoParams);
			mWindowManager.addView(mLogoFloatView, logoParams);
			allFloatViews.add(mLogoFloatView);
		}
		// Recording the status lets a later showCurrentFloatWindow call bring the logo back.
		FloatWindowManager.STATUS = STATUS_SHOW_LOGO;
	}


	public void showTopWarnFloatView(Context context, String desc) {
		// 已有提示时换成新的内容
		removeTopWarnFloatView();
		if (mTopWarnFloatView == null) {
			new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			mTopWarnFloatView = new TopWarnFloatView(context, desc);
			mWindowManager = (WindowManager) context.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
		}
		if (mTopWarnFloatView.getParent() == null) {
			mTopWarnFloatView.setParams(topCenterParams);
			mWindowManager.addView(mTopWarnFloatView, topCenterParams);
			allFloatViews.add(mTopWarnFloatView);
		}
	}

	public void removeTopWarnFloatView() {
		if (mTopWarnFloatView == null) {
			return;
		}
		removeView(mTopWarnFloatView);
		// Dropping it from the list keeps releaseAllViews from handling a view that is already
		// gone.
		allFloatViews.remove(mTopWarnFloatView);
		mTopWarnFloatView = null;
	}

	public void setStatus(int status) {
		STATUS = status;
	}

}
