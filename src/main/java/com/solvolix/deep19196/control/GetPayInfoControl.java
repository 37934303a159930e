/*
 * Fetches a user's pay list off the main thread and reports it through an ActionCallBack.
 * getPayListInfo stores the callback and cancels any unfinished earlier task. It then runs a
 * BaseAsyncTask that calls RequestApi.searchPayList in the background. On success it reports
 * result 1 with only the response's data; every failure reports 2 with null. The one live task is
 * held in mBaseAsyncTask, and cancelTask stops it.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.os.AsyncTask;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.PayListInfoResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class GetPayInfoControl extends BaseControl {

    private BaseAsyncTask mBaseAsyncTask;

    private ActionCallBack mActionCallBack;

    public GetPayInfoControl(Context context) {
        super(context);
        // The condition is always false, so nothing prints; the block only makes the constructor
        // reference AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void getPayListInfo(String userName, ActionCallBack actionCallBack) {
        this.mActionCallBack = actionCallBack;
        // The callback is assigned before the old task is cancelled, so a late result from the old
        // task would still reach this new callback.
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
                    return RequestApi.searchPayList(PayListInfoResponse.class, userName);
                }
                catch (Exception e) {
                    // Every exception from the request is swapped for a BaseYLException asking the
                    // user to retry later; the cause is not kept.
                    throw new BaseYLException("获取支付列表失败，请稍后重试！");
                }
            }

            @Override
            public void onResponse(int code, String msg, Object responseObj) {
                //请求已发送
                if (code == 1) {
                    PayListInfoResponse payListInfoResponse = (PayListInfoResponse) responseObj;
                    // Success needs both a non-null response and state "1"; anything else reports
                    // 2.
                    if (payListInfoResponse == null || !payListInfoResponse.getState().equals("1")) {
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionResult(2, null);
                        }
                    }
                    else {
                        if (mActionCallBack != null) {
                            // Unlike the other controls, this one hands the callback getData()
                            // rather than the whole response object.
                            mActionCallBack.onActionResult(1, payListInfoResponse.getData());
                        }
                    }
                }
                else {
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, null);
                    }
                }
            }
        });
        // hasHoneycomb picks the shared THREAD_POOL_EXECUTOR so the task can run in parallel with
        // others; otherwise plain execute() is used.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Runs only for a task that exists and has not reached FINISHED.
            mBaseAsyncTask.onCancel();
        }
    }
}
