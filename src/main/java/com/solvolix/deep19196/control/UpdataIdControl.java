/*
 * Submits a user's ID details on a background AsyncTask and reports 1 for success or 2 for failure
 * to the caller's ActionCallBack. Each call cancels any unfinished earlier task, then starts a
 * BaseAsyncTask whose doInBackground calls RequestApi.updateIdInfo and whose onResponse turns the
 * reply into a toast and a result code.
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

public class UpdataIdControl extends BaseControl{

	private BaseAsyncTask mBaseAsyncTask;
	/**
	 * Read through UpdataIdControl.this when the reply arrives, so the listener passed in the most
	 * recent call is the one told.
	 */
	private ActionCallBack mActionCallBack;

	public UpdataIdControl(Context context) {
		super(context);
		// never runs; only keeps a reference to AntilazyLoad
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void updateUserInfo(final String userName, final String idcard,
			final String iname, ActionCallBack mActionCallBack){
		this.mActionCallBack = mActionCallBack;
		// Runs before mBaseAsyncTask is reassigned, since afterwards the earlier task can no
		// longer be reached through the field.
		cancelTask();
		mBaseAsyncTask = new BaseAsyncTask(mContext,new RequestCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public Object doInBackground() throws BaseYLException {
				try {
					return RequestApi.updateIdInfo(ResultWrapper.class,
							userName, idcard, iname);
				} catch (Exception e) {
					throw new BaseYLException("实名认证失败，请稍后重试！");
				}
			}
			
			@Override
			public void onPreExecute() {
				
			}
			
			@Override
			public void onResponse(int code, String message, Object responseInfo) {
				ResultWrapper result = (ResultWrapper)responseInfo;
				if (code == 1) {
					// Success needs both code 1 and a non-null reply whose state is the string
					// "1"; a null reply or a state such as "0" takes the failure branch.
					if(result!=null && result.getState().equals("1")){
						if (UpdataIdControl.this.mActionCallBack!=null)
							UpdataIdControl.this.mActionCallBack.onActionResult(1, null);
					}else{
						if (TextUtils.isEmpty(message)){
							ToastUtil.showToast(mContext, "实名认证失败，请稍后重试！", Toast.LENGTH_SHORT);
						}else{
							ToastUtil.showToast(mContext, message, Toast.LENGTH_SHORT);
						}
						// The ResultWrapper itself, which may be null, is handed to the listener
						// along with code 2.
						if (UpdataIdControl.this.mActionCallBack!=null)
							UpdataIdControl.this.mActionCallBack.onActionResult(2, result);
					}
				} else {
					if (TextUtils.isEmpty(message)){
						ToastUtil.showToast(mContext, "实名认证失败，请稍后重试！", Toast.LENGTH_SHORT);
					}else{
						ToastUtil.showToast(mContext, message, Toast.LENGTH_SHORT);
					}
					if (UpdataIdControl.this.mActionCallBack!=null)
						UpdataIdControl.this.mActionCallBack.onActionResult(2, result);
				}
			}
		});
		if (TelephoneUtil.hasHoneycomb()){
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			mBaseAsyncTask.execute();
		}
	}
	
	public void cancelTask(){
		// Does nothing when no task was ever created or the last one has already reached FINISHED.
		if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			mBaseAsyncTask.onCancel();
		}
	}

}
