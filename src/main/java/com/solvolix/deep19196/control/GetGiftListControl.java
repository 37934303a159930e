/*
 * Loads the gift list a user owns on a background task. Success delivers the response's data with
 * code 1. Failure shows a toast, using desc or a fixed fallback when desc is empty, and delivers
 * code 2 with null. Each getGiftList call stores the callback, cancels any unfinished earlier
 * task, then starts a new BaseAsyncTask, so only the most recent request stays referenced by
 * mBaseAsyncTask.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.UserOwnGiftListResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 功能：获取用户礼包
 */

public class GetGiftListControl extends BaseControl {

    /**
     * BaseAsyncTask
     */
    private BaseAsyncTask mBaseAsyncTask;

    /**
     * 回调函数
     */
    private ActionCallBack mActionCallBack;

    public GetGiftListControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 发起获取数据请求
     *
     * @param userName
     * @param mActionCallBack
     */
    public void getGiftList(final String userName, ActionCallBack mActionCallBack) {
        // onResponse reads this field at delivery time, so the newest call's callback receives the
        // result.
        this.mActionCallBack = mActionCallBack;

        // Must run before the field is reassigned, or the old task could no longer be cancelled.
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
                    // userName is passed as given; any exception is wrapped in a BaseYLException
                    // with a fixed message.
                    return RequestApi.getUserGift(UserOwnGiftListResponse.class, userName);
                } catch (Exception e) {
                    throw new BaseYLException("获取礼包数据失败，请稍候再试");
                }
            }

            @Override
            public void onResponse(int code, String desc, Object result) {
                if (1 == code) {
                    UserOwnGiftListResponse response = (UserOwnGiftListResponse) result;
                    // Success requires a non-null response with state "1"; only then is getData
                    // handed on, and no toast is shown.
                    if (response != null && response.getState().equals("1")) {
                        GetGiftListControl.this.mActionCallBack.onActionResult(1, response.getData());

                    } else {
                        // A null or empty desc is replaced by the fixed message. For example, desc
                        // "" shows the fallback text, while any non-empty desc is shown as it is.
                        if (TextUtils.isEmpty(desc)) {
                            ToastUtil.showToast(mContext, "获取礼包数据失败，请稍候再试", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showToast(mContext, desc, Toast.LENGTH_SHORT);
                        }
                        if (GetGiftListControl.this.mActionCallBack != null)
                            GetGiftListControl.this.mActionCallBack.onActionResult(2, null);
                    }
                } else {
                    // The failed-request branch uses the same toast rule and reports code 2 with
                    // null, so both failure causes look identical to the callback.
                    if (TextUtils.isEmpty(desc)) {
                        ToastUtil.showToast(mContext, "获取礼包数据失败，请稍候再试", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToast(mContext, desc, Toast.LENGTH_SHORT);
                    }
                    if (GetGiftListControl.this.mActionCallBack != null)
                        GetGiftListControl.this.mActionCallBack.onActionResult(2, null);
                }
            }
        });
        // With hasHoneycomb true the task runs on AsyncTask's shared thread pool; otherwise it
        // uses plain execute.
        if (TelephoneUtil.hasHoneycomb()) //判断手机系统版本号
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); //AsyncTask线程
        else
            mBaseAsyncTask.execute();
    }

    /**
     * 取消发起的请求任务
     */
    public void cancelTask() {
        // Cancels only a task that exists and is not yet FINISHED, so calling it with no task
        // started is harmless.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
