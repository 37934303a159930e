/*
 * Runs the callback's background request off the main thread and maps the outcome to a result
 * code. onPreExecute and onResponse hand control to the callback on the main thread.
 * doInBackground stores whatever the callback returned in mResult and classifies it. Cancelling
 * through onCancel or the framework sets mInterrupt, which doInBackground checks only before the
 * network check.
 */
package com.solvolix.deep19196.thread;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.util.CheckUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 获取支付参数的任务。结果码：3 取消（中断或无网络），4 代金券已全额支付（state 为 "4"），
 * 5 成功（state 为 "1"，或返回网页字符串），6 失败
 */
public class PayAsyncTask extends AsyncTask<Void, Void, Integer> {

	/**
	 * 上下文对象
	 */
	private Context mContext;

	/**
	 * 处理结果
	 */
	private Object mResult;

	/**
	 * 失败提示
	 */
	private String mMsg = "支付失败，请稍后重试！";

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
	public PayAsyncTask(Context context, RequestCallBack callBack) {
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
			if (mCallBack != null) {
				mResult = mCallBack.doInBackground();
				// 网页形式的支付参数
				if (mResult instanceof String) {
					return 5;
				}
				// A wrapper whose state is neither "1" nor "4" yields 6, with its errcMsg as the
				// message. A result of any other type, or no callback at all, also yields 6 but
				// keeps the default message.
				if (mResult instanceof ResultWrapper) {
					ResultWrapper wrapper = (ResultWrapper) mResult;
					if (wrapper.getState().equals("1")) {
						return 5;
					} else if (wrapper.getState().equals("4")) {
						return 4;
					}
					mMsg = wrapper.getErrcMsg();
				}
			}
		} catch (BaseYLException e) {
			e.printStackTrace();
			mMsg = e.getMessage();
		}
		return 6;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		String msg = "";
		// Codes 4 and 5 send an empty message. mResult goes out with every code, so a state "4"
		// reply arrives as (4, "", wrapper).
		if (result.intValue() == 3) {
			msg = "您的网络未连接，请先连接网络";
		} else if (result.intValue() == 6) {
			msg = mMsg;
		}

		if (mCallBack != null) {
			mCallBack.onResponse(result.intValue(), msg, mResult);
		}
	}

	/**
	 * 取消请求
	 */
	public void onCancel() {
		mInterrupt = true;
		// Passing true lets the framework interrupt the worker thread. After cancellation
		// onPostExecute is skipped and onCancelled runs instead, so the callback gets no
		// onResponse.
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
