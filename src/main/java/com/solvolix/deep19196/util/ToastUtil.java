/*
 * Shows short messages through one shared custom Toast whose layout is loaded by name through
 * ReflectResource. The work is posted to the main looper, so callers on any thread may use it. The
 * first call builds the view, and later calls only swap its text and duration.
 */
package com.solvolix.deep19196.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvolix.deep19196.resource.ReflectResource;

/**
 * 提示消息类
 *
 */
public class ToastUtil {

	private static Handler handler = new Handler(Looper.getMainLooper());
	private static Toast toast = null;
	private static Object synObj = new Object();
	/**
	 * Parsed from the legacy string SDK field and used only to decide whether the old toast is
	 * cancelled below.
	 */
	private static int sysVersion = Integer.parseInt(Build.VERSION.SDK);


	/** 弹出Toast消息 */
	public static void showToast(String msg,final Context context) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}
	public static void showToast(int id,final Context context) {
		showToast(context, ReflectResource.getInstance(context).getString(id), Toast.LENGTH_SHORT);
	}

	public static void showToast(final Context act, final String msg, final int len) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (synObj) {
					if (toast != null) {
						// On API level 14 or lower, the toast that is showing is cancelled before
						// it is shown again with the new text.
						if (sysVersion <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							toast.cancel();
						}
						TextView mTextView = (TextView) ReflectResource.getInstance(act).getWidgetView(toast.getView(),"pay_toast_message_tv");
						mTextView.setText(msg);
						toast.setDuration(len);
					} else {
						// The first caller's context builds the shared toast and its view, and
						// every later call reuses them.
						toast = new Toast(act);
						View toast_layout = ReflectResource.getInstance(act).getLayoutView(
								"yl_toast_bg_layout");
						TextView mTextView = (TextView) ReflectResource.getInstance(act).getWidgetView(toast_layout,"pay_toast_message_tv");
						mTextView.setText(msg);
						toast.setView(toast_layout);
						toast.setDuration(len);
					}
					toast.show();
				}
			}
		});
	}

}
