/*
 * Fetches notice data for one user name on a background task, then sends the result to a
 * caller-supplied ActionCallBack or, when none was given, opens the notice dialog directly.
 * getNoticeInfo stores the callback, cancels any unfinished earlier task and builds a
 * BaseAsyncTask. The task's RequestCallBack loads the data in doInBackground and interprets it in
 * onResponse. The response handler reads the mActionCallBack field when the response arrives, so
 * it uses whatever callback the latest call stored.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.os.AsyncTask;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.LoginResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class GetNoticeInfoControl extends BaseControl {

    /**
     * Holds only the most recent task, so cancelTask can reach that one and no other.
     */
    private BaseAsyncTask mGetNoticeTask;

    private ActionCallBack mActionCallBack;

    public GetNoticeInfoControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Reports 1 with response.getData() when the request code is 1 and the state is "1". Reports 2
     * with null for a null response, any other state or a request code other than 1. With a null
     * actionCallBack, failures are dropped silently and success shows the notice dialog instead.
     */
    public void getNoticeInfo(String userName, ActionCallBack actionCallBack) {
        this.mActionCallBack = actionCallBack;

        // Cancel before the field is overwritten, otherwise an unfinished earlier task could no
        // longer be reached through cancelTask.
        cancelTask();
        mGetNoticeTask = new BaseAsyncTask(mContext, new RequestCallBack() {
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
                    return RequestApi.showNotice(LoginResponse.class, userName);
                }
                catch (Exception e) {
                    // Any exception from the request is replaced by one with a fixed "data load
                    // failed" message, so the original cause is not passed on.
                    throw new BaseYLException("数据加载失败");
                }
            }

            @Override
            public void onResponse(int code, String msg, Object responseObj) {
                //请求已发送
                if (code == 1) {
                    LoginResponse response = (LoginResponse) responseObj;
                    if (response == null || !response.getState().equals("1")) {
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionResult(2, null);
                        }
                    }
                    else {
                        //公告存在
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionResult(1, response.getData());
                        }
                        else {
                            //直接弹出公告界面
                            DialogManager.getInstance().showNoticeDialog(mContext, response.getData());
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
        // When hasHoneycomb() is true, the task runs on the shared thread pool instead of the
        // default executor, so it does not queue behind other AsyncTasks; otherwise plain
        // execute() is used.
        if (TelephoneUtil.hasHoneycomb()) {
            mGetNoticeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            mGetNoticeTask.execute();
        }
    }

    /**
     * Only a task whose status is not FINISHED is cancelled, so calling this with no task or after
     * completion does nothing; the field keeps its old task either way.
     */
    public void cancelTask() {
        if (mGetNoticeTask != null && mGetNoticeTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGetNoticeTask.onCancel();
        }
    }
}
