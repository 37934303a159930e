/*
 * Sends a game role's details (user, role id and name, server and level) to the server on a
 * background task. The outcome goes only to the caller's ActionCallBack: code 1 with the
 * ResultWrapper when the response state is "1", and code 2 with null in every other case. Unlike
 * the login and register controls, it shows no dialog or toast and calls no global callbacks.
 * submitRoleData cancels any earlier unfinished submission before starting a new one.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.os.AsyncTask;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 提交角色信息的control类
 */
public class SubmitRoleControl extends BaseControl {

    private BaseAsyncTask mBaseAsyncTask;
    /**
     * Replaced on every submitRoleData call; the response handler reads this field, so only the
     * latest caller is notified.
     */
    private ActionCallBack mActionCallBack;

    public SubmitRoleControl(Context mContext) {
        super(mContext);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void submitRoleData(final String userName, final String roleId, final String roleName, final String serverNum, final String level, ActionCallBack mActionCallBack) {
        this.mActionCallBack = mActionCallBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onResponse(int taskState, String errorMsg, Object response) {
                if (taskState == 1) {
                    ResultWrapper result = (ResultWrapper) response;
                    // A null result or any state other than "1" is a failure.
                    if (result != null && result.getState().equals("1")) {
                        if (SubmitRoleControl.this.mActionCallBack != null) {
                            SubmitRoleControl.this.mActionCallBack.onActionResult(1, result);
                        }
                    } else {
                        if (SubmitRoleControl.this.mActionCallBack != null) {
                            SubmitRoleControl.this.mActionCallBack.onActionResult(2, null);
                        }
                    }
                } else {
                    if (SubmitRoleControl.this.mActionCallBack != null) {
                        SubmitRoleControl.this.mActionCallBack.onActionResult(2, null);
                    }
                }
            }

            @Override
            public Object doInBackground() throws BaseYLException {
                try {
                    // Uses the final parameters directly rather than fields; any exception becomes
                    // a BaseYLException with a fixed failure message.
                    return RequestApi.submitGameData(ResultWrapper.class, userName, roleId, roleName, serverNum, level);
                } catch (Exception e) {
                    throw new BaseYLException("提交角色信息失败！");
                }
            }

            @Override
            public void onPreExecute() {
            }
        });
        // Runs on the shared thread pool when hasHoneycomb is true, otherwise through execute().
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    /**
     * Cancels the current submission only while it is not FINISHED; submitRoleData calls this
     * before replacing mBaseAsyncTask.
     */
    public void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }

}
