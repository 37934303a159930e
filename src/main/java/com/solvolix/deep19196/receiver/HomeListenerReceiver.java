/*
 * Broadcast receiver held as a lazily created single instance. It hides the SDK floating windows
 * when the intent's reason extra names the home key or the recent-apps key.
 * getHomeListenerReceiver reports the instance without creating one.
 */
package com.solvolix.deep19196.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvolix.deep19196.manager.FloatWindowManager;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 监听 Home 键与最近任务键，隐藏 SDK 悬浮窗（悬浮窗状态保留，游戏回到前台时再显示）
 */
public class HomeListenerReceiver extends BroadcastReceiver {

	private static HomeListenerReceiver mHomeListenerReceiver;

	private HomeListenerReceiver() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/** 已创建的实例，未创建时为 null */
	public static HomeListenerReceiver getHomeListenerReceiver() {
		return mHomeListenerReceiver;
	}

	/** 获取（必要时创建）实例 */
	public static HomeListenerReceiver getInstance() {
		if (mHomeListenerReceiver == null) {
			mHomeListenerReceiver = new HomeListenerReceiver();
		}
		return mHomeListenerReceiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String reason = intent.getStringExtra("reason");
		// Comparing from the constant side means a missing reason extra, which is null, cannot
		// throw; any other reason is ignored.
		if ("homekey".equals(reason) || "recentapps".equals(reason)) {
			FloatWindowManager.getInstance().releaseAllViews();
		}
	}
}
