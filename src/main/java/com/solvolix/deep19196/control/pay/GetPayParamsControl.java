/*
 * Fetches payment parameters on a background PayAsyncTask and forwards the outcome to an
 * ActionCallBack. getPayParams stores the callback, cancels any unfinished earlier task, then
 * calls RequestApi.getPayParams with the given response class, the context and the PayInfoWrapper.
 * Unlike the deep controls, it passes the task's code straight through instead of mapping it to 1
 * or 2.
 */
package com.solvolix.deep19196.control.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.PayInfoWrapper;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.thread.PayAsyncTask;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class GetPayParamsControl extends BaseControl {

	private ActionCallBack mActionCallBack;
	/**
	 * Holds a PayAsyncTask, not a BaseAsyncTask, although the field name and the cancel logic
	 * match the other controls.
	 */
	private PayAsyncTask mBaseAsyncTask;

	public GetPayParamsControl(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * The classes argument is handed to RequestApi.getPayParams unchanged as the type the reply is
	 * read into.
	 */
	public void getPayParams(final PayInfoWrapper mPayInfoWrapper, final Class<?> classes, ActionCallBack mActionCallBack){
		
		this.mActionCallBack = mActionCallBack;
		cancelTask();

		mBaseAsyncTask = new PayAsyncTask(mContext, new RequestCallBack(){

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
					// Any exception here becomes a BaseYLException whose fixed message means
					// "payment failed, please try again later".
					return RequestApi.getPayParams(classes, mContext, mPayInfoWrapper);
				} catch (Exception e) {
					throw new BaseYLException("支付失败，请稍后重试！");
				}
			}

			@Override
			public void onResponse(int code, String msg, Object result) {
				
				if(GetPayParamsControl.this.mActionCallBack != null){
					
					// A null result is replaced by msg, so the callback gets the data when present
					// and the message otherwise. For example, code 2 with null data delivers (2,
					// msg).
					if(result == null){
						result = msg;
					}
					
					GetPayParamsControl.this.mActionCallBack.onActionResult(code, result);
				}
			}});
		
		// The executor is chosen by hasHoneycomb(), as in the other controls.
		if(TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mBaseAsyncTask.execute();
		}
	}
	
	public void cancelTask(){
        // Cancels the previous task only if it exists and its status is not FINISHED.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
        	mBaseAsyncTask.onCancel();
        }
	}
}
