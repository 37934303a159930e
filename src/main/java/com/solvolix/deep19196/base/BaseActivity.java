/*
 * Base for the app's activities: on create it registers itself with YLActivityManager, releases
 * FloatWindowManager's views and applies the no-title, full-screen and orientation settings from
 * YLSYSContants, and on destroy it unregisters under the name it got back.
 */
package com.solvolix.deep19196.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.solvolix.deep19196.bean.ScreenType;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.manager.YLActivityManager;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Activity基类
 */
public abstract class BaseActivity extends Activity{

	/**
	 * 当前类名，用于activity管理
	 */
	public String activityCurrentName;

	public BaseActivity() {
		// Boolean.FALSE unboxes to false, so this never prints; it only leaves a reference to
		// AntilazyLoad in the constructor.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The key returned here, not the raw class name, is what onDestroy passes back for
		// removal.
		activityCurrentName = YLActivityManager.getInstance().putActivity(getClass().getName(), this);

		FloatWindowManager.getInstance().releaseAllViews();

		//初始化全屏设置
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (YLSYSContants.FULL_SCREEN)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//初始化屏幕方向
		if (YLSYSContants.SCREEN_TYPE == ScreenType.SCREEN_LAND)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		YLActivityManager.getInstance().removeActivity(activityCurrentName);
	}
	
}
