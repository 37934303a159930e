/*
 * Submits a player's role data (user name, level, role name, server number) on a background task
 * and reports the result through an ActionCallBack. submitRoleData stores the callback, cancels
 * any unfinished earlier task, and starts a BaseAsyncTask. The task calls
 * RequestApi.deepSubmitGameData and gives result 1 with the ResultWrapper on success. Unlike the
 * login and order controls, every failure is reported as result 2 with a null payload rather than
 * the message.
 */
package com.solvolix.deep19196.control.deep;

import android.content.Context;
import android.os.AsyncTask;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class DeepSubmitRoleControl extends BaseControl {

	/**
	 * Replaced on each submitRoleData call before cancelTask runs. The response handler reads this
	 * field, not a captured copy.
	 */
	private ActionCallBack mActionCallBack;
	private BaseAsyncTask mBaseAsyncTask;
	
	public DeepSubmitRoleControl(Context context) {
		super(context);
		// Never executes because Boolean.FALSE unboxes to false; only the class reference remains.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void submitRoleData(final String userName, final String level, final String roleName, final String serverNum, ActionCallBack mActionCallBack){
		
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
					// All four values are passed to the request unchanged. A failure becomes a
					// BaseYLException with a fixed message meaning "failed to submit role info".
					return RequestApi.deepSubmitGameData(ResultWrapper.class, userName, level, roleName, serverNum);
				} catch (Exception e) {
					throw new BaseYLException("提交角色信息失败！");
				}
			}

			@Override
			public void onResponse(int code, String msg, Object data) {
				
				if(code == 1){
					ResultWrapper result = (ResultWrapper) data;
					// Success requires code 1, a non-null ResultWrapper and state "1". Any other
					// combination falls through to result 2.
					if(result != null && result.getState().equals("1")){
						if(DeepSubmitRoleControl.this.mActionCallBack != null){
							DeepSubmitRoleControl.this.mActionCallBack.onActionResult(1, result);
						}
					}else{
						if(DeepSubmitRoleControl.this.mActionCallBack != null){
							// The payload is null here and in the non-1 code branch, so callers
							// get no error text from this control.
							DeepSubmitRoleControl.this.mActionCallBack.onActionResult(2, null);
						}
					}
				}else{
					if(DeepSubmitRoleControl.this.mActionCallBack != null){
						DeepSubmitRoleControl.this.mActionCallBack.onActionResult(2, null);
					}
				}
			}});
		
		// Picks the parallel thread-pool executor when hasHoneycomb() is true, and the default
		// execute() path otherwise.
		if(TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mBaseAsyncTask.execute();
		}
	}
	
	public void cancelTask(){
        // A no-op when no task has been started or the last one has already finished.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
        	mBaseAsyncTask.onCancel();
        }
	}
}
