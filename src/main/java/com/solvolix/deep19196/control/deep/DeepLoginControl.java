/*
 * Runs a login request with an openid, token and imei on a background task and reports the result
 * through an ActionCallBack. Each deepLogin call replaces the stored callback and cancels any
 * unfinished earlier task before starting a new BaseAsyncTask. Its RequestCallBack calls
 * RequestApi.deepLogin off the main thread, then turns the reply into result 1 with the
 * LoginResponse or result 2 with the message.
 */
package com.solvolix.deep19196.control.deep;

import android.content.Context;
import android.os.AsyncTask;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.LoginResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class DeepLoginControl extends BaseControl {

	/**
	 * Looked up when onResponse runs, so a late reply reaches whichever callback the latest
	 * deepLogin call stored.
	 */
	private ActionCallBack mActionCallBack;
	private BaseAsyncTask mBaseAsyncTask;
	
	public DeepLoginControl(Context context) {
		super(context);
		// The condition is always false after unboxing, so this only keeps a reference to
		// AntilazyLoad.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void deepLogin(final String openid, final String token, final String imei, ActionCallBack mActionCallBack){
		
		this.mActionCallBack = mActionCallBack;
		cancelTask();

		mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack(){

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
					// Any exception from the request becomes a BaseYLException whose fixed message
					// means "login failed". The original exception is discarded.
					return RequestApi.deepLogin(LoginResponse.class, openid, token, imei);
				} catch (Exception e) {
					throw new BaseYLException("深度登录失败！");
				}
			}

			@Override
			public void onResponse(int code, String msg, Object data) {
				
				if(code == 1){
					LoginResponse login = (LoginResponse) data;
					// Code 1 alone is not enough: the body must be non-null and its state must
					// equal "1". For example, code 1 with state "0" yields result 2 and msg.
					if(login != null && login.getState().equals("1")){
						if(DeepLoginControl.this.mActionCallBack != null){
							DeepLoginControl.this.mActionCallBack.onActionResult(1, login);
						}
					}else{
						if(DeepLoginControl.this.mActionCallBack != null){
							DeepLoginControl.this.mActionCallBack.onActionResult(2, msg);
						}
					}
				}else{
					if(DeepLoginControl.this.mActionCallBack != null){
						DeepLoginControl.this.mActionCallBack.onActionResult(2, msg);
					}
				}
			}});
		
		// The thread-pool executor is used only when hasHoneycomb() returns true. Otherwise the
		// task starts with execute().
		if(TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mBaseAsyncTask.execute();
		}
	}
	
	public void cancelTask(){
        // Called at the start of deepLogin, so at most one unfinished task is tracked in the field
        // at a time.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
        	mBaseAsyncTask.onCancel();
        }
	}
}
