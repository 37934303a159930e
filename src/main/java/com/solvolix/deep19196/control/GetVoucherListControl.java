/*
 * Requests the vouchers a user holds on a given server. The list goes to a callback, or, when
 * there is no callback, the count is shown as a floating warning at the top. getVoucherList
 * cancels any unfinished earlier task and then starts a BaseAsyncTask that calls
 * RequestApi.searchVoucher in the background.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.os.AsyncTask;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.VoucherResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 获取代金券列表
 */
public class GetVoucherListControl extends BaseControl {
    private BaseAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;

    public GetVoucherListControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * The callback goes into the field, and the response handler reads it from there at response
     * time.
     */
    public void getVoucherList(final String serverNum, final String userName, ActionCallBack actionCallBack) {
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
                    // serverNum and userName are passed as given; any failure becomes a
                    // BaseYLException with a fixed retry message.
                    return RequestApi.searchVoucher(VoucherResponse.class, serverNum, userName);
                } catch (Exception e) {
                    throw new BaseYLException("代金券列表获取失败, 请稍后重试!");
                }
            }

            @Override
            public void onResponse(int code, String message, Object data) {
                if (code == 1) {
                    VoucherResponse response = (VoucherResponse) data;
                    if (response != null && response.getState().equals("1")) {
                        //回调
                        if (mActionCallBack != null) {
                            // Success hands back only the voucher list from response.getData(),
                            // not the whole response.
                            mActionCallBack.onActionResult(1, response.getData());
                        } else {
                            // Without a callback, an empty list shows nothing. For three vouchers
                            // the banner reads "您有3张代币券" ("you have 3 vouchers").
                            if (response.getData().size() < 1) return;

                            FloatWindowManager.getInstance().showTopWarnFloatView(mContext,
                                    "您有" + response.getData().size() + "张代币券");
                        }
                    } else {
                        // Failures also report code 1, but with null data, so a caller can tell
                        // failure only from the null. With no callback, a failure shows nothing.
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionResult(1, null);
                        }
                    }
                } else {
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(1, null);
                    }
                }
            }
        });

        // On the hasHoneycomb branch, the shared thread pool lets this request run alongside other
        // AsyncTasks.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    /**
     * Does nothing before the first call or after the task has finished.
     */
    public void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
