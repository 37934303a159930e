/*
 * Verifies a code for a phone number on a background task and reports the result to an
 * ActionCallBack. checkCode stores the callback and cancels an unfinished earlier task. It then
 * builds and starts a BaseAsyncTask that sends the check in doInBackground and sorts the reply in
 * onResponse. A state of "1" gives code 1 with the ResultWrapper and any other state gives code 2
 * silently, while an rt other than 1 also shows a toast before code 2.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class CheckCodeControl extends BaseControl {

	public CheckCodeControl(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	private ActionCallBack mActionCallBack;
	private BaseAsyncTask mBaseAsyncTask;

	/**
	 * 验证验证码处理
	 * 
	 * @param phone
	 * @param code
	 * @param mActionCallBack
	 */
	public void checkCode(final String phone, final String code,
			ActionCallBack mActionCallBack) {
		this.mActionCallBack = mActionCallBack;
		cancelTask();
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
					return RequestApi.checkCode(ResultWrapper.class, phone,
							code);
				} catch (Exception e) {
					// Every exception from the request becomes this fixed-message exception, and
					// the original is dropped.
					throw new BaseYLException("网络异常，请稍后重试！");
				}
			}

			@Override
			public void onResponse(int rt, String msg, Object result) {
				if (rt == 1) {
					ResultWrapper resultWrapper = (ResultWrapper) result;
					if (resultWrapper != null
							&& resultWrapper.getState().equals("1")) {
						if (CheckCodeControl.this.mActionCallBack != null) {
							CheckCodeControl.this.mActionCallBack.onActionResult(1,
									resultWrapper);
						}
					} else {
						if (CheckCodeControl.this.mActionCallBack != null) {
							CheckCodeControl.this.mActionCallBack.onActionResult(2, null);
						}
					}
				} else {
					// Uses the two-argument showToast overload with msg, or with a fixed
					// no-network text when msg is null or empty.
					String errorMsg = msg;
					if (TextUtils.isEmpty(msg)) {
						errorMsg = "您的网络未连接，请先连接网络";
					}
					ToastUtil.showToast(errorMsg, mContext);
					if (CheckCodeControl.this.mActionCallBack != null) {
						CheckCodeControl.this.mActionCallBack.onActionResult(2, null);
					}
				}
			}
		});
		if (TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mBaseAsyncTask.execute();
		}
	}

	/**
	 * Only an existing task that has not reached FINISHED is cancelled; calling this with no task
	 * or with a finished one does nothing.
	 */
	public void cancelTask() {
		if (mBaseAsyncTask != null
				&& mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			mBaseAsyncTask.onCancel();
		}
	}
}
