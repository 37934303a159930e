/*
 * Runs an account login in two stages. login starts a background request through
 * RequestApi.toLogin, and when the server answers with state "1" it keeps that response and passes
 * its username and token, plus the device IMEI, to a DeepLoginControl. The deep login's outcome
 * arrives in deepActionCallBack, which either stores the account locally, publishes it through
 * UserHelper and starts follow-up fetches, or reports failure. A failure at either stage closes
 * the loading dialog, shows a toast, reports code 2 to the caller's ActionCallBack and calls
 * onLoginFail on the global login callback. login calls cancelTask before starting a new attempt.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.bean.response.LoginResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.control.deep.DeepLoginControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.database.UserInfoDao;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.manager.CallBackManager;
import com.solvolix.deep19196.manager.ControlManager;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.util.DataTransformUtil;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 账号登录的control类
 */
public class LoginControl extends BaseControl {
    /**
     * Current login request task, replaced on each login call after the previous one is cancelled.
     */
    private BaseAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;
    /**
     * First-stage response kept until the deep login answers; deepActionCallBack treats a null
     * value as failure even when the deep login reports code 1.
     */
    private LoginResponse sdkLoginResponse;
    private DeepLoginControl mDeepLoginControl;
    /**
     * Credentials from the latest login call, read by the background request and later saved as
     * account history and into the stored UserInfo.
     */
    private String userName;
    private String passwd;

    public LoginControl(Context mContext) {
        super(mContext);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * The result reaches mActionCallBack as code 1 with the first-stage LoginResponse, or as code
     * 2 with null, and is also forwarded to CallBackManager's login callback.
     */
    public void login(final String userName, final String passwd, ActionCallBack mActionCallBack) {
        this.mActionCallBack = mActionCallBack;
        this.userName = userName;
        this.passwd = passwd;
        // Cleared so deepActionCallBack sees null until this attempt's first stage succeeds.
        sdkLoginResponse = null;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onResponse(int taskState, String errorMsg, Object response) {
                // taskState 1 is handled as a completed request; any other value is reported as a
                // failure in the else branch.
                if (taskState == 1) {
                    LoginResponse loginResponse = (LoginResponse) response;
                    // Only state "1" counts as success; the loading dialog stays open here because
                    // deepActionCallBack closes it once the second stage finishes.
                    if (loginResponse != null && loginResponse.getState().equals("1")) {
                        sdkLoginResponse = loginResponse;
                        // A new DeepLoginControl for each attempt, kept in a field so cancelTask
                        // can stop it.
                        mDeepLoginControl = new DeepLoginControl(mContext);
                        mDeepLoginControl.deepLogin(sdkLoginResponse.getUsername(), sdkLoginResponse.getToken(),
                                TelephoneUtil.getIMEI(mContext), deepActionCallBack);
                    } else {
                        // Rejected by the server: an empty errorMsg falls back to a generic
                        // network message.
                        DialogManager.getInstance().closeLoadingDialog();
                        if (TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.showToast(mContext, "登陆异常，请检查网络是否正常，稍后重试！", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                        }
                        if (LoginControl.this.mActionCallBack != null) {
                            LoginControl.this.mActionCallBack.onActionResult(2, null);
                        }
                        if (CallBackManager.getInstance().getLoginCallBack() != null) {
                            CallBackManager.getInstance().getLoginCallBack().onLoginFail();
                        }
                    }
                } else {
                    // Same failure handling when the request itself did not complete.
                    DialogManager.getInstance().closeLoadingDialog();
                    if (TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.showToast(mContext, "登陆异常，请检查网络是否正常，稍后重试！", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                    }
                    if (LoginControl.this.mActionCallBack != null) {
                        LoginControl.this.mActionCallBack.onActionResult(2, null);
                    }
                    if (CallBackManager.getInstance().getLoginCallBack() != null) {
                        CallBackManager.getInstance().getLoginCallBack().onLoginFail();
                    }
                }
            }

            @Override
            public Object doInBackground() throws BaseYLException {
                try {
                    // Reads the credentials from the fields set in login; any exception is
                    // replaced by a BaseYLException carrying the generic network message.
                    return RequestApi.toLogin(LoginResponse.class, LoginControl.this.userName,
                            LoginControl.this.passwd, mContext);
                } catch (Exception e) {
                    throw new BaseYLException("登陆异常，请检查网络是否正常，稍后重试！");
                }
            }

            @Override
            public void onPreExecute() {
            }
        });
        // When hasHoneycomb is true the task goes to the shared thread pool, so it does not queue
        // behind other AsyncTasks on the serial executor that execute() uses on those versions.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    /**
     * Cancels the request task only while it is not FINISHED, then the deep login if one was
     * started; login calls this before replacing mBaseAsyncTask.
     */
    public void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
        if (mDeepLoginControl != null) {
            mDeepLoginControl.cancelTask();
        }
    }

    /**
     * deep登录结果的回调函数
     */
    private ActionCallBack deepActionCallBack = new ActionCallBack() {
        {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onActionResult(int code, Object data) {
            //关闭loading层
            DialogManager.getInstance().closeLoadingDialog();
            // Success needs both code 1 from the deep login and a kept first-stage response;
            // otherwise the else branch reports failure.
            if (code == 1 && sdkLoginResponse != null) {
                // data is the deep login's LoginResponse; its username and token go to the deep
                // user info and the success callback, while the account record uses the
                // first-stage response.
                LoginResponse response = (LoginResponse) data;
                // 存储历史登录的账号密码
                DataTransformUtil.saveOldUserDataString(userName, passwd);
                // The local account record combines the entered account and password with the
                // first-stage username, tokens and game fields; lastLoginTime is the current epoch
                // milliseconds turned into a string.
                UserInfoDao dao = new UserInfoDao(mContext);
                UserInfo userInfo = new UserInfo();
                userInfo.setAccount(userName);
                userInfo.setUserName(sdkLoginResponse.getUsername());
                userInfo.setPassword(passwd);
                userInfo.setToken(sdkLoginResponse.getToken());
                userInfo.setGameToken(sdkLoginResponse.getGameToken());
                userInfo.setGameId(sdkLoginResponse.getGameId19196());
                userInfo.setGameName(sdkLoginResponse.getGamename());
                userInfo.setLastLoginTime(System.currentTimeMillis() + "");
                dao.insert(userInfo);
                // The caller is notified before UserHelper is updated below.
                if (mActionCallBack != null) {
                    mActionCallBack.onActionResult(1, sdkLoginResponse);
                }
                // 保存用户信息
                UserHelper.setUserInfo(new UserInfo(userInfo, false));
                // 保存deep登录的用户信息
                UserHelper.setDeepUserInfo(new UserInfo(response.getUsername(), response.getToken()));
                // 显示悬浮窗
                FloatWindowManager.getInstance().showLogoFloatView(mContext);
                // These fetches come after UserHelper.setUserInfo because the voucher and notice
                // requests read the username back from UserHelper.getUserInfo().
                ControlManager.getInstance().getUserInfo(mContext, new UserInfo(userInfo, false));
                ControlManager.getInstance().getVoucherList(mContext, "", UserHelper.getUserInfo().getUserName(), null);
                ControlManager.getInstance().getNoticeInfo(mContext, UserHelper.getUserInfo().getUserName(), null);
                if (CallBackManager.getInstance().getLoginCallBack() != null) {
                    UserInfo info = new UserInfo(response.getUsername(), response.getToken());
                    CallBackManager.getInstance().getLoginCallBack().onLoginSuccess(info);
                }
            } else {
                // On failure data is cast to String, so the deep login must pass a message or null
                // here; an empty message falls back to the generic text.
                String msg = (String) data;
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(mContext, "登陆异常，请检查网络是否正常，稍后重试！", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
                }
                if (mActionCallBack != null) {
                    mActionCallBack.onActionResult(2, null);
                }
                if (CallBackManager.getInstance().getLoginCallBack() != null) {
                    CallBackManager.getInstance().getLoginCallBack().onLoginFail();
                }
            }
        }
    };
}
