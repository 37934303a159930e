/*
 * Sends a user name and password to the user-info request on a background task and, when the check
 * fails, shows a toast and reports code 2 to an ActionCallBack. checkPasswd stores the callback,
 * then builds a BaseAsyncTask whose doInBackground calls RequestApi.getUserInfo with the
 * LoginResponse type, and starts it right away. cancelTask can be called separately to stop an
 * unfinished task.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.LoginResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class CheckPwdControl extends BaseControl {

	public CheckPwdControl(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Read in onResponse only when the reply arrives, so it holds the callback from the latest
	 * checkPasswd call.
	 */
	private ActionCallBack mActionCallBack;
	private BaseAsyncTask mBaseAsyncTask;

	public void checkPasswd(final String userName, final String passwd,
			ActionCallBack mActionCallBack) {
		this.mActionCallBack = mActionCallBack;
		mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onPreExecute() {

			}

			@Override
			public Object doInBackground() throws BaseYLException {
				try {
					return RequestApi.getUserInfo(LoginResponse.class,
							userName, passwd);
				} catch (Exception e) {
					// Any exception raised by the request is replaced by this fixed-message
					// exception, dropping the original.
					throw new BaseYLException("修改密码失败，请检查网络是否正常，稍后重试！");
				}
			}

			@Override
			public void onResponse(int rt, String msg, Object result) {
				if (rt == 1) {
					LoginResponse mLoginResponse = (LoginResponse) result;
					if (mLoginResponse != null
							&& mLoginResponse.getState().equals("1")) {

					} else {
						// On a failure with rt 1, msg is shown if it is not empty, otherwise the
						// fixed text, and then code 2 follows.
						if (TextUtils.isEmpty(msg)) {
							ToastUtil.showToast(mContext, "修改密码失败，请检查网络是否正常，稍后重试！", Toast.LENGTH_SHORT);
						} else {
							ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
						}
						if (CheckPwdControl.this.mActionCallBack != null) {
							CheckPwdControl.this.mActionCallBack.onActionResult(2, null);
						}
					}

				} else {
					if (TextUtils.isEmpty(msg)) {
						ToastUtil.showToast(mContext, "修改密码失败，请检查网络是否正常，稍后重试！", Toast.LENGTH_SHORT);
					} else {
						ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
					}
					if (CheckPwdControl.this.mActionCallBack != null) {
						CheckPwdControl.this.mActionCallBack.onActionResult(2, null);
					}
				}

			}
		});
		// When hasHoneycomb() is true the task runs on the shared thread pool rather than the
		// default executor used by execute().
		if (TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mBaseAsyncTask.execute();
		}
	}

	public void cancelTask() {
		if (mBaseAsyncTask != null
				&& mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			mBaseAsyncTask.onCancel();
		}
	}
}
