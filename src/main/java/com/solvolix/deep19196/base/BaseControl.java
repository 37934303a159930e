/*
 * Holds the Context for control-layer classes and refuses an application context.
 */
package com.solvolix.deep19196.base;

import android.content.Context;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Control处理层基类
 */
public class BaseControl {

	/**
	 * 上下文对象
	 */
	public Context mContext;

	/**
	 * 控制层构造函数
	 * 
	 * @param context
	 *            上下文对象
	 */
	public BaseControl(Context context) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// A context equal to its own application context throws here, so callers pass a narrower
		// one such as an Activity; a null context fails with NullPointerException.
		if (context.getClass().equals("Application") || context.equals(context.getApplicationContext()))
			throw new IllegalArgumentException("BaseControl of Context can't be ApplicationContext!!!");
		mContext = context;
	}

}
