/*
 * Binds a phone number to a user with a verification code on a background task, shows a toast on
 * failure and reports to an ActionCallBack. bindPhone keeps the phone and the callback in fields
 * and cancels an unfinished earlier task. It then builds and starts a BaseAsyncTask whose
 * doInBackground sends the request and whose onResponse checks the reply. Success gives code 1
 * with the stored phone; failure shows the server message, or a fixed text when that is empty, and
 * gives code 2 with null.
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
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class BindPhoneControl extends BaseControl {

	private ActionCallBack mActionCallBack;
	private BaseAsyncTask mBaseAsyncTask;
	/**
	 * Phone from the latest bindPhone call, handed back on success, so a reply from an earlier
	 * task reports this newer value.
	 */
	private String bindPhone;

	public BindPhoneControl(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 绑定手机号处理
	 * 
	 * @param userName
	 * @param phone
	 * @param code
	 * @param mActionCallBack
	 */
	public void bindPhone(final String userName, final String phone,
			final String code, ActionCallBack mActionCallBack) {
		this.mActionCallBack = mActionCallBack;
		bindPhone = phone;
		// Asks the previous task to stop before its only reference is overwritten.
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
					return RequestApi.bindPhone(ResultWrapper.class, userName,
							phone, code);
				} catch (Exception e) {
					throw new BaseYLException("绑定手机号失败，请稍后重试！");
				}
			}

			@Override
			public void onResponse(int rt, String msg, Object result) {
				if (rt == 1) {
					ResultWrapper resultWrapper = (ResultWrapper) result;
					if (resultWrapper != null
							&& resultWrapper.getState().equals("1")) {
						if (BindPhoneControl.this.mActionCallBack != null) {
							BindPhoneControl.this.mActionCallBack.onActionResult(1, bindPhone);
						}
					} else {
						// Here rt is 1 but the state is not "1"; the toast falls back to the fixed
						// text only when msg is null or empty.
						if (TextUtils.isEmpty(msg)) {
							ToastUtil.showToast(mContext, "绑定手机号失败，请稍后重试！", Toast.LENGTH_SHORT);
						} else {
							ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
						}
						if (BindPhoneControl.this.mActionCallBack != null) {
							BindPhoneControl.this.mActionCallBack.onActionResult(2, null);
						}
					}
				} else {
					if (TextUtils.isEmpty(msg)) {
						ToastUtil.showToast(mContext, "绑定手机号失败，请稍后重试！", Toast.LENGTH_SHORT);
					} else {
						ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
					}
					if (BindPhoneControl.this.mActionCallBack != null) {
						BindPhoneControl.this.mActionCallBack.onActionResult(2, null);
					}
				}
			}
		});
		// When hasHoneycomb() is true the task goes to AsyncTask's shared thread pool rather than
		// the default executor used by execute().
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
