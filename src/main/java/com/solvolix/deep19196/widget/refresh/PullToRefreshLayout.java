/*
 * A frame layout that watches vertical drags over its first child, a PullableListView, and asks an
 * OnRefreshListener to refresh or load more, showing one tip TextView at the top or bottom
 * meanwhile. The state goes from INIT to REFRESHING or LOADING on a drag longer than the
 * threshold. It goes to DONE when the owner calls refreshFinish or loadmoreFinish, and back to
 * INIT one second later, when the tip is removed. Drags trigger work only in INIT, so dragging
 * during a refresh or while a result shows does nothing.
 */
package com.solvolix.deep19196.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 下拉刷新、上拉加载布局，第一个子控件为PullableListView，
 * 刷新或加载时在顶部或底部显示一行提示
 */
public class PullToRefreshLayout extends FrameLayout {

	/** 初始状态 */
	private static final int INIT = 0;
	/** 正在刷新 */
	public static final int REFRESHING = 2;
	/** 正在加载 */
	private static final int LOADING = 4;
	/** 刷新或加载完毕，显示结果中 */
	private static final int DONE = 5;
	/** 结果：成功 */
	private static final int SUCCEED = 0;

	private int mState = INIT;
	private OnRefreshListener mListener;
	/** 提示文字 */
	private final TextView mTip;
	/** 触发刷新或加载的拖动距离 */
	private final float mPullDistance;
	private float mDownY;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mTip = new TextView(context);
		mTip.setGravity(Gravity.CENTER);
		mTip.setPadding(0, 20, 0, 20);
		mTip.setBackgroundColor(0xEEF0F0F0);
		// The threshold is 60 dp in pixels; at density 2 a drag must exceed 120 px.
		mPullDistance = 60 * getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** 状态：REFRESHING 为正在刷新 */
	public int getState() {
		return mState;
	}

	/** 立即刷新 */
	public void autoRefresh() {
		mState = REFRESHING;
		showTip("正在刷新...", true);
		mListener.onRefresh(this);
	}

	/**
	 * 刷新结束
	 * @param result 0 成功，1 失败
	 */
	public void refreshFinish(int result) {
		refreshFinish(result, null);
	}

	/**
	 * 刷新结束
	 * @param result 0 成功，1 失败
	 * @param msg 失败提示
	 */
	public void refreshFinish(int result, String msg) {
		finish(result == SUCCEED ? "刷新成功" : msg != null ? msg : "刷新失败", true);
	}

	/**
	 * 加载结束
	 * @param result 0 成功，1 失败
	 */
	public void loadmoreFinish(int result) {
		finish(result == SUCCEED ? "加载成功" : "加载失败", false);
	}

	private void showTip(String text, boolean top) {
		// Removing the tip first lets the single TextView move between top and bottom without
		// being added twice.
		removeView(mTip);
		mTip.setText(text);
		addView(mTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				top ? Gravity.TOP : Gravity.BOTTOM));
	}

	/** 显示结果，一秒后隐藏提示 */
	private void finish(String text, boolean top) {
		mState = DONE;
		showTip(text, top);
		postDelayed(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void run() {
				// If autoRefresh ran within the second, the state is REFRESHING, so this late
				// callback leaves the new tip in place.
				if (mState == DONE) {
					removeView(mTip);
					mState = INIT;
				}
			}
		}, 1000);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mState == INIT) {
			float dy = ev.getY() - mDownY;
			PullableListView list = (PullableListView) getChildAt(0);
			// A downward pull gives a positive dy; canScrollList(-1) being false means the list is
			// already at its top.
			if (dy > mPullDistance && !list.canScrollList(-1)) {
				// 列表在顶部时下拉：刷新
				autoRefresh();
			} else if (-dy > mPullDistance && list.canLoadMore && !list.canScrollList(1)) {
				// 列表在底部时上拉：加载更多
				mState = LOADING;
				showTip("正在加载...", false);
				mListener.onLoadMore(this);
			}
		}
		// Every event is still passed on to the children, so the list keeps scrolling normally.
		return super.dispatchTouchEvent(ev);
	}
}
