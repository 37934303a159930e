/*
 * Base for views placed straight into the WindowManager as a draggable floating window. The
 * constructor attaches to the application context, keeps the given context in mBaseContext,
 * fetches the WindowManager and adds the view returned by the subclass's onCreateView. Touch
 * handling records where the finger went down and moves the window with it through mParams. On
 * release, a short movement counts as a click and a longer one is passed to doChildHandleUp, and
 * doOnTouchUp runs after either. setParams must be called before any drag, since both
 * updateViewPosition overloads write into mParams.
 */
package com.solvolix.deep19196.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.solvolix.deep19196.constant.YLSYSContants;
import com.ylwl.fixpatch.AntilazyLoad;

import java.lang.reflect.Field;

/**
 * 所有悬浮层都需要继承的基类
 */
public abstract class BaseFloatingView extends RelativeLayout {
	/**
	 * 记录当前手指在屏幕中的横坐标
	 */
	protected float xInScreen;

	/**
	 * 记录当前手指在屏幕中的纵坐标
	 */
	protected float yInScreen;

	/**
	 * 记录手指按下时在屏幕中的横坐标
	 */
	protected float xDownInScreen;

	/**
	 * 记录手指按下时在屏幕中的纵坐标
	 */
	protected float yDownInScreen;

	/**
	 * 记录手指按下时在小悬浮窗的View上的横坐标的值
	 */
	protected float xInView;

	/**
	 * 记录手指按下时在小悬浮窗的View上的纵坐标的值
	 */
	protected float yInView;

	/**
	 * 用于更新小浮窗的位置
	 */
	protected WindowManager windowManager;

	/**
	 * 布局参数
	 */
	protected WindowManager.LayoutParams mParams;
	
	/**
	 * Called from onTouchEvent on a tap, in place of the standard View click handling.
	 */
	protected OnClickListener onClickListener;

	/**
	 * 上下文对象
	 */
	protected Context mContext;
	protected Context mBaseContext;

	/**
	 * 使用statusBarHeight保存状态栏的高度，这样不用每次都通过计算获取。
	 */
	protected static int statusBarHeight;

	/**
	 * BaseFloatingView构造方法
	 * 
	 * @param context
	 *            上下文对象
	 */
	public BaseFloatingView(Context context) {
		super(context.getApplicationContext());
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mContext = context.getApplicationContext();
		this.mBaseContext = context;
		windowManager = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
		// onCreateView runs inside this superclass constructor, so subclass field initializers
		// have not run yet when it is called.
		addView(onCreateView());
	}

	/**
	 * 由子类实现onCreateView方法来装载视图
	 * 
	 * @return
	 */
	public abstract View onCreateView();

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
			xInView = event.getX();
			yInView = event.getY();
			xDownInScreen = event.getRawX();
			// Screen y values have the status bar height removed unless FULL_SCREEN is set; down
			// and current values follow the same rule, so their difference is unaffected.
			yDownInScreen = getYInScreen(event);
			xInScreen = event.getRawX();
			yInScreen = getYInScreen(event);
			doChildHandleDown();
			break;
		case MotionEvent.ACTION_MOVE:
			xInScreen = event.getRawX();
			yInScreen = getYInScreen(event);
			// 手指移动的时候更新小悬浮窗的位置
			updateViewPosition();
			break;
		case MotionEvent.ACTION_UP:
			// 如果手指离开屏幕时，与按下位置的横纵坐标相差都小于50，则视为触发了单击事件。
			if (Math.abs(xDownInScreen - xInScreen) < 50 && Math.abs(yDownInScreen - yInScreen) < 50) {
				if (onClickListener != null) {
					onClickListener.onClick(this);
				}
			}else{
				doChildHandleUp();
			}
			doOnTouchUp();
			break;
		default:
			break;
		}
		// Every event is consumed so the view keeps receiving the move and up events of the
		// gesture.
		return true;
	}

	@SuppressLint("NewApi")
	private float getYInScreen(MotionEvent event) {
		if(YLSYSContants.FULL_SCREEN)
			return event.getRawY();
		return event.getRawY() - getStatusBarHeight();
	}
	
	public void doChildHandleUp()
	{
	}

	protected void doChildHandleDown()
	{
	}
	
	public void doOnTouchUp()
	{
	}
	
	/**
	 * 更新小悬浮窗在屏幕中的位置。
	 */
	protected void updateViewPosition() {
		mParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Subtracting the touch offset inside the view keeps the touched point under the finger:
		// with xInView 20 and a raw x of 300, the window's left edge goes to 280.
		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView);
		// The layout is updated only while the view is attached to a window; before that only
		// mParams changes.
		if(getParent() != null)
			windowManager.updateViewLayout(this, mParams);
	}

	/**
	 * Moves horizontally only, leaving the current y and gravity as they are.
	 */
	protected void updateViewPosition(int x) {
		mParams.x = x;
		if(getParent() != null)
			windowManager.updateViewLayout(this, mParams);
	}

	
	/**
	 * 用于获取状态栏的高度。
	 * 
	 * @return 返回状态栏高度的像素值。
	 */
	private int getStatusBarHeight() {
		// Zero means not yet measured; the value is static and shared by all floating views, and a
		// failed lookup leaves it at zero so the next call tries again.
		if (statusBarHeight == 0) {
			try {
				// The internal dimen class is read by reflection to get the resource id of the
				// status bar height.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * 设置mParams参数，在添加到WindowManager之前调用。
	 */
	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}

}
