/*
 * Runs a RequestCallBack's doInBackground off the main thread and reports back: onPreExecute
 * first, then the background step yields a code that onPostExecute turns into a flag and message
 * for onResponse. Code 1 is success, 2 is a BaseYLException or a ResultWrapper whose state is not
 * "1", and 3 is an interrupted task or no network. Cancelling sets mInterrupt, which is read only
 * when the background step starts.
 */
package com.solvolix.deep19196.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.util.CheckUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 封装任务请求框架
 */
public class BaseAsyncTask extends AsyncTask<Void, Void, Integer> {

	/**
	 * 上下文对象
	 */
	private Context mContext;

	/**
	 * 处理结果
	 */
	private Object mResult;

	/**
	 * 网络回调
	 */
	private RequestCallBack mCallBack;

	/**
	 * 是否中断请求
	 */
	private boolean mInterrupt = false;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文对象
	 * @param callBack
	 *            请求完成以后的回调对象
	 */
	public BaseAsyncTask(Context context, RequestCallBack callBack) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mCallBack = callBack;
		this.mContext = context;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mCallBack != null) {
			mCallBack.onPreExecute();
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			// 已被打断
			if (mInterrupt)
				return 3;
			//验证网络
			if (!CheckUtil.checkNetworkConnection(mContext)) {
				return 3;
			}
			// 指定方法调用
			if (mCallBack != null) {

				mResult = mCallBack.doInBackground();
				if (mResult instanceof ResultWrapper) {
					// Any state other than "1" counts as failure; mResult is kept so onPostExecute
					// can show its error message.
					if (!((ResultWrapper) mResult).getState().equals("1")) {
						return 2;
					}
				}
			}

			return 1;
		} catch (BaseYLException e) {
			e.printStackTrace();
		}
		// Reached only after a BaseYLException; other exceptions are not caught here.
		return 2;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		int flag = 0;
		String msg = "";
		// Example: an interrupted task returns 3, so the callback gets flag 3 and the no-network
		// message; flag stays 0 only for a code other than 1, 2 or 3.
		if (result.intValue() == 1) {
			flag = 1;
		} else if (result.intValue() == 2) {
			flag = 2;
			msg = "网络加载失败，请稍后重试";

			if (mResult != null) {
				if (mResult instanceof ResultWrapper) {
					msg = ((ResultWrapper) mResult).getErrcMsg();
				}
			}

		} else if (result.intValue() == 3) {
			flag = 3;
			msg = "您的网络未连接，请先连接网络";
		}

		if (mCallBack != null) {
			mCallBack.onResponse(flag, msg, mResult);
		}
	}

	/**
	 * 是否请求中断
	 * @return
     */
	public boolean ismInterrupt() {
		return mInterrupt;
	}

	/**
	 * 设置请求是否中断
	 * @param mInterrupt
     */
	public void setmInterrupt(boolean mInterrupt) {
		this.mInterrupt = mInterrupt;
	}

	/**
	 * 取消请求
	 */
	public void onCancel() {
		mInterrupt = true;
		// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the callback's
		// onResponse is not called.
		cancel(true);
	}

	@Override
	protected void onCancelled() {
		mInterrupt = true;
		super.onCancelled();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override	
	protected void onCancelled(Integer result) {
		mInterrupt = true;
		super.onCancelled(result);
	}

}
