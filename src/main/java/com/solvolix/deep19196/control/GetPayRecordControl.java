/*
 * Loads one page of a user's recharge records off the main thread and reports the outcome through
 * an ActionCallBack. getPayRecordInfo stores the callback, cancels any unfinished earlier task,
 * and runs a BaseAsyncTask that calls RequestApi.searchPayRecordList with the user name, page and
 * pageSize. onResponse reports result 1 with the full response. On failure it reports 2 with a
 * message string instead of null, so callers can show why it failed.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.PayRecordResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class GetPayRecordControl extends BaseControl {

    /**
     * Holds only the latest task; each getPayRecordInfo call replaces it after cancelling the old
     * one.
     */
    private BaseAsyncTask mBaseAsyncTask;

    private ActionCallBack mActionCallBack;

    public GetPayRecordControl(Context context) {
        super(context);
        // Boolean.FALSE unboxes to false, so this never prints; it only puts an AntilazyLoad
        // reference in the constructor.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * page and pageSize are passed to the request unchanged; this method does not check their
     * range.
     */
    public void getPayRecordInfo(String userName, int page, int pageSize, ActionCallBack actionCallBack) {
        this.mActionCallBack = actionCallBack;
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
                    // The parameters are captured by the anonymous callback and read later on the
                    // background thread.
                    return RequestApi.searchPayRecordList(PayRecordResponse.class, userName, page, pageSize);
                }
                catch (Exception e) {
                    // Any exception becomes a BaseYLException whose message says loading recharge
                    // records failed.
                    throw new BaseYLException("获取充值记录失败，请稍后重试！");
                }
            }

            @Override
            public void onResponse(int code, String msg, Object responseObj) {
                //请求已发送
                if (code == 1) {
                    PayRecordResponse response = (PayRecordResponse) responseObj;
                    if (response == null || !response.getState().equals("1")) {
                        if (mActionCallBack != null) {
                            // Uses the response's msg when it is non-empty; for null or "" it
                            // falls back to a fixed "failed to load recharge records, try again
                            // later" text.
                            mActionCallBack.onActionResult(2, TextUtils.isEmpty(msg) ? "获取充值记录失败，请稍候再试" : msg);
                        }
                    }
                    else {
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionResult(1, response);
                        }

                    }
                }
                else {
                    if (mActionCallBack != null) {
                        // The same fallback applies when code is not 1, so the callback always
                        // receives a non-empty string with result 2.
                        mActionCallBack.onActionResult(2, TextUtils.isEmpty(msg) ? "获取充值记录失败，请稍候再试" : msg);
                    }
                }

            }
        });
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Skipped when no task exists yet or the previous one has already finished.
            mBaseAsyncTask.onCancel();
        }
    }
}
