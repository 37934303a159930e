/*
 * Process-wide hook for uncaught exceptions. init() saves the current default handler and installs
 * this singleton in its place. Each uncaught exception is then logged as a stack trace through
 * LogUtil and passed on to the saved handler.
 */
package com.solvolix.deep19196.base;

import android.content.Context;
import android.util.Log;

import com.solvolix.deep19196.util.LogUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 全局异常捕获：记录崩溃日志后交给原来的处理器
 */
public class BaseCrashHandler implements Thread.UncaughtExceptionHandler {

	private static BaseCrashHandler mInstance;

	/** 系统默认的异常处理器 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private BaseCrashHandler() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static synchronized BaseCrashHandler getInstance() {
		if (mInstance == null) {
			mInstance = new BaseCrashHandler();
		}
		return mInstance;
	}

	/**
	 * 设置为默认异常处理器
	 */
	public void init(Context context) {
		// The old handler has to be read before this one replaces it; otherwise there would be
		// nothing to chain to.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtil.e(Log.getStackTraceString(ex));
		// When there was no earlier handler, the exception is only logged and the method returns.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
