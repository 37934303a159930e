/*
 * Creates a payment order on a background task and reports the outcome through an ActionCallBack.
 * deepCreateOrder first stores the callback and calls cancelTask on any unfinished earlier task.
 * It then builds a BaseAsyncTask whose RequestCallBack sends the order fields through
 * RequestApi.deepCreateOrder and maps the reply to result 1 or 2.
 */
package com.solvolix.deep19196.control.deep;

import android.content.Context;
import android.os.AsyncTask;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.PayOrderInfo;
import com.solvolix.deep19196.bean.response.DeepCreateResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class DeepCreateOrderControl extends BaseControl {

	/**
	 * Read when the reply arrives, not when the task starts, so any reply goes to the callback
	 * stored by the most recent deepCreateOrder call.
	 */
	private ActionCallBack mActionCallBack;
	private BaseAsyncTask mBaseAsyncTask;
	
	public DeepCreateOrderControl(Context context) {
		super(context);
		// Boolean.FALSE unboxes to false, so the print never runs and only the reference to
		// AntilazyLoad remains.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void deepCreateOrder(final PayOrderInfo mPayOrderInfo, ActionCallBack mActionCallBack){
		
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
					// The amount becomes text by string concatenation. Any exception here,
					// including one from RequestApi, is replaced by a BaseYLException with a fixed
					// message meaning "failed to create order", and the cause is dropped.
					return RequestApi.deepCreateOrder(DeepCreateResponse.class, mPayOrderInfo.getOrder(), mPayOrderInfo.getUserName(), mPayOrderInfo.getAmount()+"", mPayOrderInfo.getExtra(), mPayOrderInfo.getServerNum(), mPayOrderInfo.getPlayerName());
				} catch (Exception e) {
					throw new BaseYLException("创建订单失败！");
				}
			}

			@Override
			public void onResponse(int code, String msg, Object data) {
				
				if(code == 1){
					DeepCreateResponse mOrderResponse = (DeepCreateResponse) data;
					// Result 1 with the DeepCreateResponse needs both code 1 and state "1". A null
					// body or any other state gives result 2 with msg.
					if(mOrderResponse != null && mOrderResponse.getState().equals("1")){
						if(DeepCreateOrderControl.this.mActionCallBack != null){
							DeepCreateOrderControl.this.mActionCallBack.onActionResult(1, mOrderResponse);
						}
					}else{
						if(DeepCreateOrderControl.this.mActionCallBack != null){
							DeepCreateOrderControl.this.mActionCallBack.onActionResult(2, msg);
						}
					}
				}else{
					if(DeepCreateOrderControl.this.mActionCallBack != null){
						DeepCreateOrderControl.this.mActionCallBack.onActionResult(2, msg);
					}
				}
			}});
		
		// When TelephoneUtil.hasHoneycomb() is true, the task runs on
		// AsyncTask.THREAD_POOL_EXECUTOR, so it can overlap other AsyncTasks. Otherwise plain
		// execute() is used.
		if(TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mBaseAsyncTask.execute();
		}
	}
	
	public void cancelTask(){
        // Only a task that exists and has not reached FINISHED gets onCancel. A null field or a
        // finished task makes this a no-op.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
        	mBaseAsyncTask.onCancel();
        }
	}
}
