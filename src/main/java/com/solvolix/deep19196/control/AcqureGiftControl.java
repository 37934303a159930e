/*
 * Requests a gift key for a user, a gift and a bound phone on a background task, and reports the
 * outcome to an ActionCallBack. acqureGift stores the callback and cancels any unfinished earlier
 * task. It then builds and starts a BaseAsyncTask whose RequestCallBack sends the request in
 * doInBackground and sorts the reply in onResponse. Success yields code 1 with the
 * GiftKeyResponse; every other outcome yields code 2 with null and shows no toast.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.os.AsyncTask;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.GiftKeyResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class AcqureGiftControl extends BaseControl {

	public AcqureGiftControl(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Replaced on every acqureGift call, and onResponse reads it only when the reply arrives, so a
	 * late reply from an earlier task goes to the newest callback.
	 */
	private ActionCallBack mActionCallBack;
	private BaseAsyncTask mBaseAsyncTask;

	/**
	 * 点击领取礼包处理
	 * @param userName
	 * @param giftId
	 * @param bindPhone
	 * @param mActionCallBack
	 */
	public void acqureGift(final String userName, final String giftId,
			final String bindPhone, ActionCallBack mActionCallBack) {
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
					return RequestApi.getGiftKey(GiftKeyResponse.class,
							mContext, userName, giftId, bindPhone);
				} catch (Exception e) {
					// Any exception from the request is replaced by this one with a fixed message,
					// and the original cause is not kept.
					throw new BaseYLException("领取礼包失败，请稍后重试！");
				}
			}

			@Override
			public void onResponse(int rt, String msg, Object result) {
				if (rt == 1) {
					GiftKeyResponse mGiftKeyResponse = (GiftKeyResponse) result;
					// Both checks are needed, because rt of 1 alone is not success: the parsed
					// response must also carry state "1". For example, rt 1 with state "0" still
					// yields code 2 with null.
					if (mGiftKeyResponse != null
							&& mGiftKeyResponse.getState().equals("1")) {
						if (AcqureGiftControl.this.mActionCallBack != null) {
							AcqureGiftControl.this.mActionCallBack.onActionResult(1,
									mGiftKeyResponse);
						}
					} else {
						if (AcqureGiftControl.this.mActionCallBack != null) {
							AcqureGiftControl.this.mActionCallBack.onActionResult(2, null);
						}
					}
				} else {
					if (AcqureGiftControl.this.mActionCallBack != null) {
						AcqureGiftControl.this.mActionCallBack.onActionResult(2, null);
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

	public void cancelTask() {
		if (mBaseAsyncTask != null
				&& mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			mBaseAsyncTask.onCancel();
		}
	}
}
