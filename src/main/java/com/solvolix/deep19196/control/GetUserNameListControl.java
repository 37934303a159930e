/*
 * Looks up the account names linked to a phone number, sending the phone and a code on a
 * background task. getUserNameList stores the callback, cancels any unfinished earlier lookup and
 * starts a BaseAsyncTask. When the server state is "1", onResponse passes the whole
 * UserNameListResponse with code 1. Otherwise it shows a toast and passes code 2 with null.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.UserNameListResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class GetUserNameListControl extends BaseControl {
    private BaseAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;

    public GetUserNameListControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * The callback parameter is not captured by the handler; the handler reads the field at
     * response time, so it uses whichever callback the most recent call stored.
     */
    public void getUserNameList(final String phone, final String code,
                                ActionCallBack mActionCallBack) {
        this.mActionCallBack = mActionCallBack;

        // Cancels an unfinished previous lookup before its reference in mBaseAsyncTask is
        // replaced.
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

            // phone and code are sent as given; any failure is turned into a BaseYLException with
            // a fixed "try again later" message.
            @Override
            public Object doInBackground() throws BaseYLException {
                try {
                    return RequestApi.getUserNameByPhone(UserNameListResponse.class
                            ,phone, code);
                } catch (Exception e) {
                    throw new BaseYLException("获取账号信息 ，请稍后重试！");
                }
            }

            // Here code is the result code from BaseAsyncTask; it shadows the outer code argument,
            // which the handler therefore cannot see.
            @Override
            public void onResponse(int code, String message, Object data) {
                if (code == 1) {
                    UserNameListResponse response = (UserNameListResponse) data;

                    // Only a non-null response whose state is "1" counts as success; the whole
                    // response object, not a list, is handed back.
                    if (response != null && response.getState().equals("1")) {
                        if (GetUserNameListControl.this.mActionCallBack != null) {
                            GetUserNameListControl.this.mActionCallBack.onActionResult(1, response);
                        }
                    } else {
                        // Shows the server message if one exists, otherwise a fixed retry text,
                        // before reporting code 2.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.showToast(mContext, "数据加载失败， 请重试！", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showToast(mContext, message, Toast.LENGTH_SHORT);
                        }
                        if (GetUserNameListControl.this.mActionCallBack != null) {
                            GetUserNameListControl.this.mActionCallBack.onActionResult(2, null);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.showToast(mContext, "数据加载失败， 请重试！", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToast(mContext, message, Toast.LENGTH_SHORT);
                    }
                    if (GetUserNameListControl.this.mActionCallBack != null) {
                        GetUserNameListControl.this.mActionCallBack.onActionResult(2, null);
                    }
                }
            }
        });

        // On the hasHoneycomb branch, the shared thread pool lets this lookup run alongside other
        // AsyncTasks.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    /**
     * Does nothing when no task exists yet or when it has finished.
     */
    public void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
