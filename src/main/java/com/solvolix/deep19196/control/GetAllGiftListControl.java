/*
 * Loads one page of the hall gift list for a user name on a background task and reports it through
 * an ActionCallBack. Success passes the response's data with code 1. Failure passes a message
 * string with code 2, unlike the sibling controls that pass null, so the caller shows the text
 * itself. Each getAllGiftList call stores the callback, cancels any unfinished earlier task, then
 * starts a new BaseAsyncTask.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.GameGiftListResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * hall礼包数据返回
 */
public class GetAllGiftListControl extends BaseControl {

    /**
     * BaseAsyncTask
     */
    private BaseAsyncTask mBaseAsyncTask;

    /**
     * 回调函数
     */
    private ActionCallBack mActionCallBack;

    public GetAllGiftListControl(Context context) {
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
    public void getAllGiftList(final String userName, final int page, final int pageSize, ActionCallBack mActionCallBack) {
        // The field, not the parameter, is what onResponse reads, so a newer call redirects
        // delivery to its own callback.
        this.mActionCallBack = mActionCallBack;

        // Must happen before mBaseAsyncTask is reassigned, or the older task could no longer be
        // cancelled.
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
                    // page and pageSize are forwarded as given, with no range check here.
                    return RequestApi.getHallGift(GameGiftListResponse.class, userName, page, pageSize);
                } catch (Exception e) {
                    throw new BaseYLException("获取礼包数据失败，请稍候再试");
                }
            }

            @Override
            public void onResponse(int code, String desc, Object result) {
                // msg starts as desc and is replaced by the fixed text only when desc is null or
                // empty. For example, desc "" yields the default message, while desc "no gifts" is
                // passed on unchanged.
                String msg = desc;
                if (1 == code) {
                    GameGiftListResponse response = (GameGiftListResponse) result;
                    // Success needs both a non-null response and state "1"; any other state takes
                    // the failure branch with code 2.
                    if (response != null && response.getState().equals("1")) {
                        GetAllGiftListControl.this.mActionCallBack.onActionResult(1, response.getData());

                    } else {
                        if (TextUtils.isEmpty(desc)) {
                            msg = "获取礼包数据失败，请稍候再试";
                        }
                        if (GetAllGiftListControl.this.mActionCallBack != null)
                            GetAllGiftListControl.this.mActionCallBack.onActionResult(2, msg);
                    }
                } else {
                    // The failed-request branch applies the same empty-desc fallback, so the
                    // callback receives a non-empty message in both failure paths.
                    if (TextUtils.isEmpty(desc)) {
                        msg = "获取礼包数据失败，请稍候再试";
                    }
                    if (GetAllGiftListControl.this.mActionCallBack != null)
                        GetAllGiftListControl.this.mActionCallBack.onActionResult(2, msg);
                }
            }
        });
        // With hasHoneycomb true the request uses AsyncTask's shared thread pool; otherwise plain
        // execute is used.
        if (TelephoneUtil.hasHoneycomb()) //判断手机系统版本号
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); //AsyncTask线程
        else
            mBaseAsyncTask.execute();
    }

    /**
     * 取消发起的请求任务
     */
    public void cancelTask() {
        // Cancels only when a task exists and has not FINISHED.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
