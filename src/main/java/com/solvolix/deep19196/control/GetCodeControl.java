/*
 * Requests a verification code for a phone number on a background task. On success it shows a
 * fixed confirmation toast and reports code 1 with null. On failure it shows desc, or a fixed
 * fallback when desc is empty, and reports code 2 with null. getCode stores the phone and callback
 * in fields, cancels any unfinished earlier task and starts a new BaseAsyncTask. doInBackground
 * reads the phone from the field, so it uses the value stored by the latest call.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.GetVerifyResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 功能：获取验证码
 * 详细：获取验证码并解析结果
 */

public class GetCodeControl extends BaseControl {

    /**
     * BaseAsyncTask
     */
    private BaseAsyncTask mBaseAsyncTask;

    /**
     * 获取验证码回调
     */
    private ActionCallBack mActionCallBack;

    /**
     * 手机号
     */
    private String phone;

    public GetCodeControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 发起获取验证码请求
     *
     * @param phone
     * @param mActionCallBack
     */
    public void getCode(final String phone, ActionCallBack mActionCallBack) {
        // doInBackground reads this field rather than the parameter, so a later call overwrites
        // the number any still-running task would use.
        this.phone = phone;
        this.mActionCallBack = mActionCallBack;

        // Cancels the previous unfinished request before mBaseAsyncTask is replaced.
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
                    // Any exception from the request becomes a BaseYLException with a fixed
                    // message.
                    return RequestApi.getCode(GetVerifyResponse.class, GetCodeControl.this.phone);
                } catch (Exception e) {
                    throw new BaseYLException("获取验证码失败！");
                }
            }

            @Override
            public void onResponse(int code, String desc, Object result) {
                if (1 == code) {
                    GetVerifyResponse response = (GetVerifyResponse) result;
                    // The confirmation toast appears only for a non-null response with state "1".
                    // The callback gets no data, only code 1.
                    if (response != null && response.getState().equals("1")) {
                        ToastUtil.showToast(mContext, "已将验证码发送到您的手机!", Toast.LENGTH_SHORT);
                        if (GetCodeControl.this.mActionCallBack != null)
                            GetCodeControl.this.mActionCallBack.onActionResult(1, null);
                    } else {
                        // An empty or null desc falls back to the fixed message, so the user
                        // always sees some text. For example, desc "" shows the default text,
                        // while a server message is shown as it is.
                        if (TextUtils.isEmpty(desc)) {
                            ToastUtil.showToast(mContext, "获取验证码失败！", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showToast(mContext, desc, Toast.LENGTH_SHORT);
                        }
                        if (GetCodeControl.this.mActionCallBack != null)
                            GetCodeControl.this.mActionCallBack.onActionResult(2, null);
                    }
                } else {
                    // A failed request gets the same toast choice and also reports code 2 with
                    // null.
                    if (TextUtils.isEmpty(desc)) {
                        ToastUtil.showToast(mContext, "获取验证码失败！", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToast(mContext, desc, Toast.LENGTH_SHORT);
                    }
                    if (GetCodeControl.this.mActionCallBack != null)
                        GetCodeControl.this.mActionCallBack.onActionResult(2, null);
                }
            }
        });
        // With hasHoneycomb true the request runs on AsyncTask's shared thread pool; otherwise it
        // uses plain execute.
        if (TelephoneUtil.hasHoneycomb())
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            mBaseAsyncTask.execute();
    }

    /**
     * 取消发起的请求任务
     */
    public void cancelTask() {
        // Tasks that are already FINISHED are left alone; any other status is cancelled through
        // onCancel.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
