/*
 * Fetches the hall address for a token on a background task and reports the result through an
 * ActionCallBack. A successful request whose response state is "1" gives code 1 with the
 * response's data. Any other outcome shows desc as a toast and gives code 2 with null. Each call
 * to getGameCenterURL stores the callback, cancels any unfinished earlier task through cancelTask,
 * then builds and starts a new BaseAsyncTask, so mBaseAsyncTask always refers to the latest
 * request.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.LoginResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 功能：获取大厅地址
 * 详细：获取大厅地址并解析
 */

public class GameCenterURLControl extends BaseControl {

    /**
     * BaseAsyncTask
     */
    private BaseAsyncTask mBaseAsyncTask;

    /**
     * 获取大厅地址回调函数
     */
    private ActionCallBack getGameCenterURLCallBack;

    public GameCenterURLControl(Context context) {
        super(context);
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 发起获取大厅地址
     *
     * @param token
     * @param getGameCenterURLCallBack
     */
    public void getGameCenterURL(final String token, ActionCallBack getGameCenterURLCallBack) {
        // onResponse reads this field rather than the parameter, so a later call to this method
        // redirects results to the newest callback.
        this.getGameCenterURLCallBack = getGameCenterURLCallBack;

        // The old task must be cancelled before mBaseAsyncTask is overwritten, because afterwards
        // nothing holds a reference to cancel it.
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
                    // Any exception from the request is replaced by a BaseYLException with a fixed
                    // message, so the original cause is not passed on.
                    return RequestApi.getGameCenterURL(LoginResponse.class, token);
                } catch (Exception e) {
                    throw new BaseYLException("数据加载失败");
                }
            }

            @Override
            public void onResponse(int code, String desc, Object result) {
                // code 1 is the task's own success signal; the server's verdict is the separate
                // state field checked next, and only state "1" counts as success.
                if (1 == code) {
                    LoginResponse response = (LoginResponse) result;
                    if (response != null && response.getState().equals("1")) {
                        if (GameCenterURLControl.this.getGameCenterURLCallBack != null)
                            GameCenterURLControl.this.getGameCenterURLCallBack.onActionResult(1, response.getData());

                    } else {
                        // The bad-state branch and the failed-request branch both toast desc and
                        // report code 2 with null, so the callback cannot tell them apart.
                        ToastUtil.showToast(mContext, desc, Toast.LENGTH_SHORT);
                        if (GameCenterURLControl.this.getGameCenterURLCallBack != null)
                            GameCenterURLControl.this.getGameCenterURLCallBack.onActionResult(2, null);
                    }
                } else {
                    ToastUtil.showToast(mContext, desc, Toast.LENGTH_SHORT);
                    if (GameCenterURLControl.this.getGameCenterURLCallBack != null)
                        GameCenterURLControl.this.getGameCenterURLCallBack.onActionResult(2, null);
                }
            }
        });
        // When hasHoneycomb is true the task goes to AsyncTask's shared thread pool, so it does
        // not queue behind other AsyncTasks; otherwise plain execute is used.
        if (TelephoneUtil.hasHoneycomb())
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            mBaseAsyncTask.execute();
    }

    /**
     * 取消发起的请求任务
     */
    public void cancelTask() {
        // A FINISHED task needs nothing; a pending or running one is stopped through
        // BaseAsyncTask.onCancel.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
