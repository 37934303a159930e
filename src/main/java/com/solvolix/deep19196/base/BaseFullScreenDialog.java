/*
 * Builds a titleless AlertDialog base with a transparent background that hides the status bar and
 * is sized to the screen. The constructor refuses an application context and sets window features
 * before any content exists. After the platform show(), the window's size, dim and focus flags are
 * applied. The stored context is unwrapped to its Activity so the status bar can be measured.
 */
package com.solvolix.deep19196.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 全屏对话框
 * @文件名 BaseFullScreenDialog.java
 */
@SuppressLint("NewApi")
public abstract class BaseFullScreenDialog extends AlertDialog{
	
	/**
	 * Host context kept for show(), which unwraps it to an Activity.
	 */
	protected Context mContext;

	public BaseFullScreenDialog(Context context) {
		super(context);
		// Boolean.FALSE unboxes to false, so this print never runs.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		if (context.getClass().equals("Application")) {
			throw new IllegalArgumentException(
					"BaseFullScreenDialog of Context can't be ApplicationContext!!!");
		}
		
		// A dialog needs an Activity-based window, so a context equal to its own application
		// context is refused with an exception.
		if (context.equals(context.getApplicationContext())) {
			throw new IllegalArgumentException(
					"BaseFullScreenDialog of Context can't be ApplicationContext!!!");
		}

		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏电池栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		this.mContext = context;
		// The back key cancels the dialog, but a touch outside the window does not.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void show() {
		// Runs first so the attributes below land on the window this call creates.
		super.show();
		
		// 设置宽高
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		// rectangle.top is where the visible frame starts below the status bar; a 1920-pixel-high
		// display with top 72 gives a dialog height of 1848.
		Rect rectangle = new Rect();
		// mContext must unwrap to an Activity for the next line to work.
		Activity act=scanForActivity(mContext);
		act.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
		int statusBarHeight = rectangle.top;
		lp.height= display.getHeight()-statusBarHeight;  //设置高度
		// Zero keeps the content behind the dialog undimmed.
		lp.dimAmount = 0f;
		getWindow().setAttributes(lp);
		// 清除flag
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		// 显示软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
	
	/**
	 * Recursively peels ContextWrapper layers until an Activity appears; null input, or a context
	 * that is neither, yields null.
	 */
	private Activity scanForActivity (Context cont) {
	    if (cont == null)
	        return null;
	    else if (cont instanceof Activity)
	        return (Activity) cont;
	    else if (cont instanceof ContextWrapper)
	        return scanForActivity(((ContextWrapper)cont).getBaseContext());

	    return null;
	}
}
