/*
 * Requests advert information for a flag on a background task. On success it hands the whole
 * AdvertListResponse, not just its data, to the stored ActionCallBack with code 1; on any failure
 * it sends code 2 with null. getAdvanceInfo saves the callback, cancels an unfinished previous
 * task and starts a fresh BaseAsyncTask. No toast is shown here, so any user-facing message is
 * left to the callback.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.os.AsyncTask;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.AdvertListResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 功能：获取广告信息
 * 详细：获取广告信息并解析
 */

public class GetAdvanceInfoControl extends BaseControl {

    /**
     * BaseAsyncTask
     */
    private BaseAsyncTask mBaseAsyncTask;

    /**
     * 广告回调函数
     */
    private ActionCallBack mActionCallBack;

    public GetAdvanceInfoControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 发起广告请求
     *
     * @param flag
     * @param mActionCallBack
     */
    public void getAdvanceInfo(final String flag, ActionCallBack mActionCallBack) {
        // Stored in a field, so onResponse delivers to whichever callback the most recent call
        // supplied.
        this.mActionCallBack = mActionCallBack;

        // Cancels the previous unfinished request before its reference is replaced by the new
        // task.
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
                    // flag is passed through unchanged; any exception becomes a BaseYLException
                    // with a fixed message.
                    return RequestApi.getAdvanceInfo(AdvertListResponse.class, flag);
                } catch (Exception e) {
                    throw new BaseYLException("获取广告失败，请稍后重试！");
                }
            }

            @Override
            public void onResponse(int code, String desc, Object result) {
                if (1 == code) {
                    AdvertListResponse response = (AdvertListResponse) result;
                    // Only a non-null response whose state equals "1" is a success; a request that
                    // worked but returned any other state falls through to code 2.
                    if (response != null && response.getState().equals("1")) {
                        if (GetAdvanceInfoControl.this.mActionCallBack != null)
                            GetAdvanceInfoControl.this.mActionCallBack.onActionResult(1, response);

                    } else {
                        // Both failure branches report code 2 with null and show no message.
                        if (GetAdvanceInfoControl.this.mActionCallBack != null)
                            GetAdvanceInfoControl.this.mActionCallBack.onActionResult(2, null);
                    }
                } else {
                    if (GetAdvanceInfoControl.this.mActionCallBack != null)
                        GetAdvanceInfoControl.this.mActionCallBack.onActionResult(2, null);
                }
            }
        });
        // With hasHoneycomb true the task runs on the shared thread pool instead of the default
        // AsyncTask executor.
        if (TelephoneUtil.hasHoneycomb())
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            mBaseAsyncTask.execute();
    }

    /**
     * 取消发起的请求任务
     */
    public void cancelTask() {
        // Only tasks not yet FINISHED are cancelled; calling this with no task started does
        // nothing.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
