/*
 * Fetches a user's LBBalanceResponse by user name on a background task and reports it through an
 * ActionCallBack. The callback gets code 1 with the whole response when the server state is "1",
 * and code 2 with null otherwise. getLBInfo cancels any unfinished earlier task before starting a
 * new one, and cancelLBTask can also be called on its own. Nothing is shown to the user here.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.os.AsyncTask;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.LBBalanceResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class GetZSLBInfoControl extends BaseControl {
    /**
     * The current task; replaced on each getLBInfo call.
     */
    private BaseAsyncTask mGetLBTask;
    private ActionCallBack mActionCallBack;

    public GetZSLBInfoControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * The parameter shadows the field, so the handler names
     * GetZSLBInfoControl.this.mActionCallBack explicitly and gets the callback from the latest
     * call.
     */
    public void getLBInfo(final String userName, final ActionCallBack mActionCallBack) {
        this.mActionCallBack = mActionCallBack;

        //先取消
        cancelLBTask();

        mGetLBTask = new BaseAsyncTask(mContext, new RequestCallBack() {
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
                // Any exception from searchZSLB becomes a BaseYLException with a fixed "data
                // loading failed" message.
                try {
                    return RequestApi.searchZSLB(LBBalanceResponse.class, userName);
                } catch (Exception e) {
                    throw new BaseYLException("数据加载失败");
                }
            }

            @Override
            public void onResponse(int code, String message, Object data) {
                if (code == 1) {
                    LBBalanceResponse response = (LBBalanceResponse) data;

                    if (response != null && response.getState().equals("1")) {
                        //添加数据
                        if (GetZSLBInfoControl.this.mActionCallBack != null) {
                            GetZSLBInfoControl.this.mActionCallBack.onActionResult(1, response);
                        }

                    } else {
                        // A null response or a state other than "1" is reported the same way as a
                        // failed request: code 2 with null.
                        if (GetZSLBInfoControl.this.mActionCallBack != null) {
                            GetZSLBInfoControl.this.mActionCallBack.onActionResult(2, null);
                        }
                    }
                } else {
                    if (GetZSLBInfoControl.this.mActionCallBack != null) {
                        GetZSLBInfoControl.this.mActionCallBack.onActionResult(2, null);
                    }
                }
            }
        });

        // On the hasHoneycomb branch, the shared thread pool is used instead of the default serial
        // executor.
        if (TelephoneUtil.hasHoneycomb()) {
            mGetLBTask
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mGetLBTask.execute();
        }
    }

    /**
     * Skipped when no task has been created yet or when it has finished.
     */
    public void cancelLBTask() {
        if (mGetLBTask != null && mGetLBTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGetLBTask.onCancel();
        }
    }
}
