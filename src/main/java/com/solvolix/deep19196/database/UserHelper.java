/*
 * Keeps process-wide login state in static fields and drives the start-up login flow. autoLogin
 * looks up saved credentials, first from a content provider and then from the local UserInfoDao
 * table. It then shows a logging-in dialog and, after a delay, runs LoginControl.login on the
 * caller's thread. A failed login or a cancel tap falls back to the manual login dialog, prefilled
 * with the same credentials, which the two login overloads open directly.
 */
package com.solvolix.deep19196.database;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.LoginControl;
import com.solvolix.deep19196.manager.DialogManager;

import java.util.Timer;
import java.util.TimerTask;

public class UserHelper {
    /**
     * These are registration values kept between screens. clearRegValue resets them to empty
     * strings, not null.
     */
    public static String regIName = "";
    public static String regIdCard = "";

    public static void clearRegValue() {
        regIName = "";
        regIdCard = "";
    }

    public static void setRegValue(String regIName, String regIdCard) {
        UserHelper.regIName = regIName;
        UserHelper.regIdCard = regIdCard;
    }

    /**
     * These account objects are shared by the whole process, and nothing here synchronizes access
     * to them.
     */
    private static UserInfo userInfo = null;
    private static UserInfo deepUserInfo = null;

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        UserHelper.userInfo = userInfo;
    }

    public static UserInfo getDeepUserInfo() {
        return deepUserInfo;
    }

    public static void setDeepUserInfo(UserInfo deepUserInfo) {
        UserHelper.deepUserInfo = deepUserInfo;
    }

    /**
     * 自动登录
     *
     * @param mActivity
     */
    public static void autoLogin(final Activity mActivity) {
        String autoName = null, password = null;
        try {
            Uri uri = Uri.parse("content://com.ylong196/info");
            Cursor cu = mActivity.getContentResolver().query(uri, null,
                    null, null, "last_login_time desc");
            // Only the first row is read. The query asks for last_login_time descending, so that
            // row is the most recent account when the provider honours the sort.
            if (cu != null && cu.moveToFirst()) {
                autoName = cu.getString(cu.getColumnIndex("username"));
                password = cu.getString(cu.getColumnIndex("password"));
            }
            if (cu != null) {
                cu.close();
            }

            // Falls back to the local table when the cursor is null or empty, or when either value
            // is empty. An exception in either lookup is printed and leaves whatever values were
            // already read.
            if (TextUtils.isEmpty(autoName)
                    || TextUtils.isEmpty(password)) {
                UserInfoDao userInfoDao = new UserInfoDao(mActivity);
                UserInfo loginUser = userInfoDao.getLastLoginUserInfo();
                autoName = loginUser.getAccount();
                password = loginUser.getPassword();
                userInfoDao.closeDataBase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(autoName)
                && !TextUtils.isEmpty(password)) {
            // 自动登录
            final LoginControl mLoginControl = new LoginControl(mActivity);
            final String userName = autoName;
            final String userPasswd = password;
            // Handler() binds to the calling thread's Looper, so autoLogin must run on a Looper
            // thread such as the main thread. The timer's signal is carried back to that thread
            // before login starts.
            final Handler cancelHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    mLoginControl.login(userName, userPasswd, new ActionCallBack() {

                        @Override
                        public void onActionResult(int resultCode,
                                                   Object resultData) {
                            DialogManager.getInstance().closeLoginingDialog();
                            // Any result code other than 1 reopens the manual dialog with the
                            // credentials that were just tried.
                            if (resultCode != 1) {
                                DialogManager.getInstance().showLoginDialog(
                                        mActivity, userName, userPasswd);
                            }
                        }
                    });
                }
            };
            final Timer timer = new Timer();
            // A cancel tap stops the pending timer and any running login task, then swaps the
            // logging-in dialog for the manual one.
            View.OnClickListener cancelListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (mLoginControl != null) {
                        mLoginControl.cancelTask();
                    }
                    DialogManager.getInstance().closeLoginingDialog();
                    DialogManager.getInstance().showLoginDialog(
                            mActivity, userName, userPasswd);
                }
            };
            DialogManager.getInstance().showLoginingDialog(mActivity,
                    autoName, cancelListener);
            // After 2000 ms the timer thread posts one message and cancels itself, so login is
            // attempted once unless cancel was tapped first.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    cancelHandler.sendEmptyMessage(1);
                    timer.cancel();
                }
            }, 2000);
        } else {
            // With no usable credentials, the manual dialog opens empty.
            DialogManager.getInstance().showLoginDialog(mActivity, "", "");
        }
    }

    /**
     * Prefills the dialog from the local table only, without asking the content provider and
     * without logging in. The DAO is closed before the dialog opens.
     */
    public static void login(Context context) {
        String autoName = null, password = null;
        UserInfoDao userInfoDao = new UserInfoDao(context);
        UserInfo loginUser = userInfoDao.getLastLoginUserInfo();
        autoName = loginUser.getAccount();
        password = loginUser.getPassword();
        userInfoDao.closeDataBase();
        DialogManager.getInstance().showLoginDialog(context, autoName,
                password);
    }

    public static void login(Context context, String autoName, String password) {
        DialogManager.getInstance().showLoginDialog(context, autoName,
                password);
    }
}
