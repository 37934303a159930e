/*
 * Base AlertDialog with no title and a transparent background that neither the back key nor an
 * outside touch can dismiss. Its show() keeps the window fully opaque and dims what lies behind it
 * by half. It also clears the focus flags so the window can take input and asks for the soft
 * keyboard.
 */
package com.solvolix.deep19196.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 什么都不需要处理的dialog
 * @文件名 BaseNothingDialog.java
 */
@SuppressLint("NewApi")
public abstract class BaseNothingDialog extends AlertDialog {

	protected Context mContext;

	public BaseNothingDialog(Context context) {
		super(context);
		// Boolean.FALSE unboxes to false, so this print never runs.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		if (context.getClass().equals("Application")) {
			throw new IllegalArgumentException(
					"BaseNothingDialog of Context can't be ApplicationContext!!!");
		}

		// A context equal to its application context has no Activity window, so it is refused.
		if (context.equals(context.getApplicationContext())) {
			throw new IllegalArgumentException(
					"BaseNothingDialog of Context can't be ApplicationContext!!!");
		}

		this.mContext = context;

		/** 去掉标题 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Only code can dismiss this dialog.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		// Attributes are changed after the platform show so they apply to the created window.
		super.show();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.alpha = 1f;
		p.dimAmount = 0.5f;
		getWindow().setAttributes(p);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// 清除flag
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		// 显示软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

}
