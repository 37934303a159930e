/*
 * Redeems a voucher code for the current user on a background task, shows a toast on failure and
 * reports to an ActionCallBack. exchangeVoucher stores the callback and cancels an unfinished
 * earlier task. It then builds and starts a BaseAsyncTask whose doInBackground sends the code with
 * the user name from UserHelper and whose onResponse checks the reply. State "1" gives code 1 with
 * null; any other outcome shows a toast and gives code 2.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class ExchangeVoucherControl extends BaseControl {

	public ExchangeVoucherControl(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Replaced on each call, so a late reply from an earlier task is reported to whichever
	 * callback was set last.
	 */
	private ActionCallBack mActionCallBack;
	private BaseAsyncTask mBaseAsyncTask;

	/**
	 * 开始兑换处理
	 * @param voucherCode	兑换码
	 * @param mActionCallBack
	 */
	public void exchangeVoucher(final String voucherCode,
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
					// UserHelper is queried on the worker thread, and an exception from it or from
					// the request becomes the BaseYLException below.
					return RequestApi.exchangeVoucher(ResultWrapper.class,
							voucherCode, UserHelper.getUserInfo()
									.getUserName());
				} catch (Exception e) {
					throw new BaseYLException("数据异常，兑换失败，请稍后重试!");
				}
			}

			@Override
			public void onResponse(int rt, String msg, Object result) {
				if (rt == 1) {
					ResultWrapper resultWrapper = (ResultWrapper) result;
					if (resultWrapper != null
							&& resultWrapper.getState().equals("1")) {
						if (ExchangeVoucherControl.this.mActionCallBack != null) {
							ExchangeVoucherControl.this.mActionCallBack.onActionResult(1, null);
						}
					} else {
						// A null or empty msg falls back to a fixed text. For example, state "0"
						// with msg "" shows that text, then code 2 follows.
						if (TextUtils.isEmpty(msg)) {
							ToastUtil.showToast(mContext, "兑换失败，请稍后重试!", Toast.LENGTH_SHORT);
						} else {
							ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
						}
						if (ExchangeVoucherControl.this.mActionCallBack != null) {
							ExchangeVoucherControl.this.mActionCallBack.onActionResult(2, null);
						}
					}
				} else {
					if (TextUtils.isEmpty(msg)) {
						ToastUtil.showToast(mContext, "兑换失败，请稍后重试!", Toast.LENGTH_SHORT);
					} else {
						ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
					}
					if (ExchangeVoucherControl.this.mActionCallBack != null) {
						ExchangeVoucherControl.this.mActionCallBack.onActionResult(2, null);
					}
				}
			}
		});
		// When hasHoneycomb() is true the task goes to the shared thread pool instead of the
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
