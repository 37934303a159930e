/*
 * Static entry points a game calls to use this SDK. authorization copies project settings from a
 * map into static fields on YLSYSContants and into shared preferences, prepares a resource
 * package, reads an asset ini file and migrates old account data, then sets the static isInited
 * flag. login only proceeds once isInited is true, and pay only proceeds while UserHelper holds a
 * user. Callbacks are stored in the CallBackManager singleton before each flow starts. pay chains
 * a refresh dialog, an order-creation request and the pay-center screen through nested
 * ActionCallBacks, and logoutAccount clears both user records held by UserHelper.
 */
package com.solvolix.deep19196.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvolix.deep19196.base.BaseCrashHandler;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.AppInformation;
import com.solvolix.deep19196.bean.PayOrderInfo;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.bean.response.DeepCreateResponse;
import com.solvolix.deep19196.callback.AuthCallBack;
import com.solvolix.deep19196.callback.ExitCallBack;
import com.solvolix.deep19196.callback.LoginCallBack;
import com.solvolix.deep19196.callback.LogoutAccountCallBack;
import com.solvolix.deep19196.callback.PayCallBack;
import com.solvolix.deep19196.callback.RegisterCallBack;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.constant.FileConstants;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.control.SubmitRoleControl;
import com.solvolix.deep19196.control.deep.DeepCreateOrderControl;
import com.solvolix.deep19196.control.deep.DeepSubmitRoleControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.database.UserInfoDao;
import com.solvolix.deep19196.database.YLAppSharedPreferences;
import com.solvolix.deep19196.database.old.OldDataBaseHelper;
import com.solvolix.deep19196.database.old.OldUserInfoDao;
import com.solvolix.deep19196.manager.CallBackManager;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.manager.TipManager;
import com.solvolix.deep19196.manager.YLActivityManager;
import com.solvolix.deep19196.receiver.HomeListenerReceiver;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.DataTransformUtil;
import com.solvolix.deep19196.util.FileUtil;
import com.solvolix.deep19196.util.LogUtil;
import com.solvolix.deep19196.util.Md5Util;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;

public class YLSYGame {
    public YLSYGame() {
        // The body never runs because Boolean.FALSE unboxes to false; the statement only leaves a
        // reference to AntilazyLoad in the constructor.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Deprecated
    private static void initCrashHandle(Context context) {
        BaseCrashHandler.getInstance().init(context);
    }

    /**
     * Makes sure a resource package exists under the app files directory at YL_RES_URI. With no
     * path, the current copy is checked against a fixed MD5 and rewritten from the bundled asset
     * YL_RES_NAME if it differs or is absent. With a path, that file is copied in when no copy
     * exists or the two digests differ. Any failure, including a path that is not an existing
     * file, leaves as BaseYLException code 0, and authorization reports that as onAuthFailed.
     */
    private static void initResourceApk(Context context, String resApkPath) throws BaseYLException {
        try {
            if (TextUtils.isEmpty(resApkPath)) {
                String outFilePath = context.getApplicationContext().getFilesDir().getAbsolutePath()
                        + File.separator + FileConstants.YL_RES_URI;
                File outFile = new File(outFilePath);
                if (outFile.exists()) {
                    String outMd5 = Md5Util.getMd5ByFile(outFile);
                    // equals is case-sensitive, so the digest from Md5Util must match the constant
                    // letter for letter, including case.
                    if (!outMd5.equals("40110CFB345825CA72AA61613631E113")) {
                        // The stale copy is removed first so the asset copy writes a fresh file.
                        outFile.delete();
                        FileUtil.assetFile2Out(context, FileConstants.YL_RES_NAME, outFilePath);
                    }
                } else {
                    //无文件的时候直接将assets下得拷贝进去
                    FileUtil.assetFile2Out(context, FileConstants.YL_RES_NAME, outFilePath);
                }
            } else {
                File outerFile = new File(resApkPath);
                if (outerFile.isFile() && outerFile.exists()) {
                    String outFilePath = context.getApplicationContext().getFilesDir().getAbsolutePath()
                            + File.separator + FileConstants.YL_RES_URI;
                    File outFile = new File(outFilePath);
                    if (outFile.exists()) {
                        String outerMd5 = Md5Util.getMd5ByFile(outerFile);
                        String outMd5 = Md5Util.getMd5ByFile(outFile);
                        // Comparing the two digests keeps an unchanged outer package from being
                        // copied again on every authorization.
                        if (!outerMd5.equals(outMd5)) {
                            outFile.delete();
                            FileUtil.inputFile2Out(context, resApkPath, outFilePath);
                        }
                    } else {
                        FileUtil.inputFile2Out(context, resApkPath, outFilePath);
                    }
                } else {
                    // Thrown inside the try, so the catch below replaces it with a new
                    // BaseYLException carrying the same message.
                    throw new BaseYLException(0, "游龙资源包初始化异常");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new BaseYLException(0, "游龙资源包初始化异常");
        }

    }

    /**
     * Moves account data into the new storage. The old-database part runs only while the
     * isMoveUserData preference is false: its rows go into UserInfoDao, and its app info goes into
     * preferences when the introduction is non-empty. The deep19196.txt part on external storage
     * is checked on every call. The flag is saved only if no step throws; any exception is printed
     * and swallowed, so the old-database part is tried again on the next authorization.
     */
    private static void dataBaseMove(Context context) {
        try {
            boolean isMoveUserData = YLAppSharedPreferences.getInstance(context).loadBooleanKey(YLAppSharedPreferences.isMoveUserData, false);
            File oldData = new File(context.getDatabasePath(OldDataBaseHelper.DB_NAME).getPath());
            if (oldData != null && oldData.exists() && !isMoveUserData) {
                OldUserInfoDao mUserInfoDao = new OldUserInfoDao(context);
                ArrayList<UserInfo> oldUserDataList = (ArrayList<UserInfo>) mUserInfoDao.getUserInfoList();
                // An empty list skips opening the new database.
                if (oldUserDataList.size() > 0) {
                    UserInfoDao mNewDb = new UserInfoDao(context);
                    for (UserInfo oldUser : oldUserDataList) {
                        mNewDb.insert(oldUser);
                    }
                    mNewDb.closeDataBase();
                }
                // Read before closeDataBase below, so the old DAO must stay open until this point.
                AppInformation appInformation = mUserInfoDao.searchAPPInfo();
                if (!TextUtils.isEmpty(appInformation.getIntroduction())) {
                    YLAppSharedPreferences.getInstance(context).saveKey(YLAppSharedPreferences.SOURCEID, appInformation.getSouceid());
                    YLAppSharedPreferences.getInstance(context).saveKey(YLAppSharedPreferences.INTRODUCTION, appInformation.getIntroduction());
                    YLAppSharedPreferences.getInstance(context).saveKey(YLAppSharedPreferences.OTHER, appInformation.getOther());
                }
                mUserInfoDao.closeDataBase();
            }
            File oldUserInfo = new File(Environment.getExternalStorageDirectory(), "deep19196.txt");
            if (oldUserInfo.exists()) {
                String oldUserData = DataTransformUtil.readOldUserDataString();
                if (!TextUtils.isEmpty(oldUserData)) {
                    JSONObject oldUserObject = new JSONObject(oldUserData);
                    UserInfo mOldUserInfo = new UserInfo();
                    // JSONObject.get throws JSONException when a key is missing, and the cast
                    // fails on a non-string value; either way the outer catch runs and the
                    // migration flag is not saved.
                    mOldUserInfo.setAccount((String) oldUserObject.get("username"));
                    mOldUserInfo.setPassword((String) oldUserObject.get("password"));
                    UserInfoDao mNewDb = new UserInfoDao(context);
                    mNewDb.insertOldData(mOldUserInfo);
                    mNewDb.closeDataBase();
                }
            }
            // Reached only when every step above finished without an exception.
            YLAppSharedPreferences.getInstance(context).saveBooleanKey(YLAppSharedPreferences.isMoveUserData, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the static special-service flag from the isSpecialService key of the YLBackDoor.ini
     * asset. A missing file, a failed read, or a missing key (toString on null throws) leaves the
     * local default of false. Boolean.parseBoolean gives true only for the text "true", ignoring
     * case.
     */
    private static void checkSpecailService(Context context) {
        boolean isSpecailService = false;
        InputStream resourceAsStream = null;
        try {
            Properties properties = new Properties();
            resourceAsStream = context.getResources().getAssets().open("YLBackDoor.ini");
            properties.load(resourceAsStream);
            isSpecailService = Boolean.parseBoolean(properties.get("isSpecialService").toString());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        } finally {
            if (resourceAsStream != null)
                try {
                    resourceAsStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        // Assigned after the finally block, so a failed read resets the flag to false instead of
        // keeping a value from an earlier call.
        YLSYSContants.IS_SPECAIL_SERVICE = isSpecailService;
    }

    /**
     * Registers the HomeListenerReceiver singleton for ACTION_CLOSE_SYSTEM_DIALOGS on the
     * application context, so the registration does not depend on the calling activity.
     * Registration happens only when getHomeListenerReceiver returns null.
     */
    private static void initHomeListener(Context context) {
        if (null == HomeListenerReceiver.getHomeListenerReceiver()) {
            HomeListenerReceiver mHomeListenerReceiver = HomeListenerReceiver.getInstance();
            IntentFilter mFliter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            //注册广播
            context.getApplicationContext().registerReceiver(mHomeListenerReceiver, mFliter);
        }
    }

    /**
     * Reads UserHelper.getUserInfo, while getUserInfo below reads getDeepUserInfo, so the two
     * methods can disagree.
     */
    public static boolean isLogin() {
        if (UserHelper.getUserInfo() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Written only by authorization: true after every setup step succeeds, false on any exception.
     * logoutAccount leaves it unchanged.
     */
    private static boolean isInited = false;

    public static boolean isInited() {
        return isInited;
    }

    /**
     * String.valueOf on the double literal 2.0 gives "2.0"; getSDKVersion returns the same string.
     */
    public static String getFixSDKVersion() {
        return String.valueOf(2.0);
    }

    public static String getSDKVersion() {
        return String.valueOf(2.0);
    }

    public static UserInfo getUserInfo() {
        if (UserHelper.getDeepUserInfo() == null) {
            return null;
        }
        // Each call builds a new UserInfo from the deep user record; null is returned while no
        // deep user is held.
        UserInfo user = new UserInfo(UserHelper.getDeepUserInfo(), false);
        return user;
    }

    public static void registerLogoutCallBack(LogoutAccountCallBack callBack) {
        CallBackManager.getInstance().setLogoutAccountCallBack(callBack);
    }

    /**
     * Must succeed before login will run. Map keys are case-sensitive: Screentype, FullScreen,
     * Switch, Pid, PKey, Introduction, SourceId, Other and ResApkPath. A missing or non-numeric
     * Screentype makes Integer.parseInt throw NumberFormatException, which ends in onAuthFailed.
     * Missing FullScreen or Switch values parse to false.
     */
    public static void authorization(final Context context, HashMap<String, String> projInfo, AuthCallBack callBack) {
        // Stored before the try so that both failure branches can report through it.
        CallBackManager.getInstance().setAuthCallBack(callBack);
        try {
            int screenType = Integer.parseInt(projInfo.get("Screentype"));
            boolean isFullScreen = Boolean.parseBoolean(projInfo.get("FullScreen"));
            boolean isSwitch = Boolean.valueOf(projInfo.get("Switch"));
            String mPid = projInfo.get("Pid");
            String mPkey = projInfo.get("PKey");
            String mIntroduction = projInfo.get("Introduction");
            String mSourceId = projInfo.get("SourceId");
            String mOther = projInfo.get("Other");
            // Runs before any static field is assigned, so a resource failure leaves PID, PKEY and
            // the other fields holding values from any earlier call.
            initResourceApk(context, projInfo.get("ResApkPath"));
            checkSpecailService(context);
            // The account migration is skipped when the special-service flag from the ini file is
            // true.
            if (!YLSYSContants.IS_SPECAIL_SERVICE) {
                dataBaseMove(context);
            }

            YLSYSContants.PID = mPid;
            YLSYSContants.PKEY = mPkey;
            YLSYSContants.FULL_SCREEN = isFullScreen;
            YLSYSContants.SCREEN_TYPE = screenType;
            YLSYSContants.SWITCH_FUNCTION = isSwitch;
            YLSYSContants.PACKAGE_NAME = context.getPackageName();

            String localIntroduction = YLAppSharedPreferences.getInstance(context).loadKey(YLAppSharedPreferences.INTRODUCTION);
            String localOther = YLAppSharedPreferences.getInstance(context).loadKey(YLAppSharedPreferences.OTHER);
            String localSourceId = YLAppSharedPreferences.getInstance(context).loadKey(YLAppSharedPreferences.SOURCEID);

            // The empty branch keeps the passed Introduction when it is non-empty and not "0".
            // Otherwise a usable stored introduction replaces all three values together. Example:
            // the map gives Introduction "0" and storage holds "abc", so Introduction, Other and
            // SourceId all come from storage. If storage is also empty or "0", the passed values
            // are kept, even nulls.
            if (!TextUtils.isEmpty(mIntroduction) && !mIntroduction.equals("0")) {
            } else {
                if (!TextUtils.isEmpty(localIntroduction) && !localIntroduction.equals("0")) {
                    mIntroduction = localIntroduction;
                    mOther = localOther;
                    mSourceId = localSourceId;
                }
            }

            // The winning values are written back, so the fallback above sees them on the next
            // call.
            YLAppSharedPreferences.getInstance(context).saveKey(YLAppSharedPreferences.SOURCEID, mSourceId);
            YLAppSharedPreferences.getInstance(context).saveKey(YLAppSharedPreferences.INTRODUCTION, mIntroduction);
            YLAppSharedPreferences.getInstance(context).saveKey(YLAppSharedPreferences.OTHER, mOther);

            YLSYSContants.INTRODUCTION = mIntroduction;
            YLSYSContants.SOURCEID = mSourceId;
            YLSYSContants.OTHER = mOther;
        } catch (BaseYLException e) {
            e.printStackTrace();
            isInited = false;
            if (CallBackManager.getInstance().getAuthCallBack() != null) {
                CallBackManager.getInstance().getAuthCallBack().onAuthFailed();
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            isInited = false;
            if (CallBackManager.getInstance().getAuthCallBack() != null) {
                CallBackManager.getInstance().getAuthCallBack().onAuthFailed();
            }
            return;
        }
        // Only reached on success; the home listener is registered before onAuthSuccess fires.
        isInited = true;
        initHomeListener(context);
        if (CallBackManager.getInstance().getAuthCallBack() != null) {
            CallBackManager.getInstance().getAuthCallBack().onAuthSuccess();
        }
    }

    /**
     * Until authorization succeeds, this only shows a toast. Callbacks are stored before the
     * network check, and a missing connection reports onLoginFail right away. When Switch was
     * true, the LoginDefault key of YLBackDoor.ini chooses between autoLogin and login; otherwise
     * the normal login flow runs.
     */
    public static void login(Activity mActivity, LoginCallBack loginCallBack, RegisterCallBack registerCallBack) {
        if (isInited()) {
            CallBackManager.getInstance().setLoginCallBack(loginCallBack);
            CallBackManager.getInstance().setRegisterCallBack(registerCallBack);

            if (!CheckUtil.checkNetworkConnection(mActivity)) {
                // Expects a non-null loginCallBack, since the stored callback is used without a
                // null check.
                CallBackManager.getInstance().getLoginCallBack().onLoginFail();
                return;
            }
            if (YLSYSContants.SWITCH_FUNCTION) {
                InputStream resourceAsStream = null;
                // Stays true when the ini file or key cannot be read, so a read failure leads to
                // autoLogin.
                boolean isAutoLogin = true;
                try {
                    Properties properties = new Properties();
                    resourceAsStream = mActivity.getResources().getAssets().open("YLBackDoor.ini");
                    properties.load(resourceAsStream);
                    isAutoLogin = Boolean.parseBoolean(properties.get("LoginDefault").toString());
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                } finally {
                    if (resourceAsStream != null) {
                        try {
                            resourceAsStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (isAutoLogin) {
                    UserHelper.autoLogin(mActivity);
                } else {
                    UserHelper.login(mActivity);
                }
            } else {
                UserHelper.login(mActivity);
            }
        } else {
            ToastUtil.showToast("请联系客服：YLSY has not auth", mActivity);
        }
    }

    /**
     * Requires a logged-in user. CheckUtil returns a non-empty message for invalid order
     * parameters, which is shown as a toast and reported as onPayCancel. The refresh dialog must
     * report result 1 to continue, and any other code cancels. An order is then created on the
     * server: on success the pay-center screen opens with the returned order id; on failure a
     * toast is shown and onPayFailed fires. mPayCallBack may be null, and every direct call checks
     * it.
     */
    public static void pay(final Activity mActivity, final PayOrderInfo mPayOrderInfo, final PayCallBack mPayCallBack) {
        if (!isLogin()) {
            ToastUtil.showToast("请联系客服：YLSY has not logged", mActivity);
            return;
        }
        String checkMsg = CheckUtil.checkPayParamsVaild(mPayOrderInfo);
        if (!TextUtils.isEmpty(checkMsg)) {
            ToastUtil.showToast(checkMsg, mActivity);
            if (mPayCallBack != null) {
                mPayCallBack.onPayCancel();
            }
            return;
        }
        // Stored only after validation passes, so a rejected order does not replace a callback
        // stored earlier.
        CallBackManager.getInstance().setPayCallBack(mPayCallBack);
        DialogManager.getInstance().showRefreshIdInfoDialog(mActivity,
                "正在跳转安全支付...",
                true,
                new ActionCallBack() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.class);
                        }
                    }

                    @Override
                    public void onActionResult(int resultCode, Object data) {
                        // Closed before the result is checked, so the refresh dialog never stays
                        // open on either branch.
                        DialogManager.getInstance().closeRefreshIdInfoDialog();
                        if (resultCode != 1) {
                            if (mPayCallBack != null) {
                                mPayCallBack.onPayCancel();
                            }
                            return;
                        }

                        Dialog dialog = DialogManager.getInstance().showLoadingDialog(mActivity, "正在跳转安全支付...");
                        final DeepCreateOrderControl mDeepCreateOrderControl = new DeepCreateOrderControl(mActivity);
                        mDeepCreateOrderControl.deepCreateOrder(mPayOrderInfo, new ActionCallBack() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(AntilazyLoad.class);
                                }
                            }

                            @Override
                            public void onActionResult(int resultCode, Object data) {
                                // Result code 1 carries a DeepCreateResponse in data; any other
                                // code carries a String message, which may be empty.
                                DialogManager.getInstance().closeLoadingDialog();
                                if (resultCode == 1) {
                                    DeepCreateResponse response = (DeepCreateResponse) data;
                                    PayOrderInfo payOrderInfo = new PayOrderInfo(mPayOrderInfo);
                                    payOrderInfo.setOrder(response.getOrderid());
                                    // Uses the same UserHelper record that isLogin checked at the
                                    // start of pay.
                                    payOrderInfo.setUserName(UserHelper.getUserInfo().getUserName());
                                    TipManager.tipToPayCenterActivity(mActivity, payOrderInfo);
                                } else {
                                    String msg = (String) data;
                                    // An empty or null message falls back to a generic
                                    // payment-error toast.
                                    if (TextUtils.isEmpty(msg)) {
                                        ToastUtil.showToast(mActivity, "支付异常，请稍后重试！", Toast.LENGTH_SHORT);
                                    } else {
                                        ToastUtil.showToast(mActivity, msg, Toast.LENGTH_SHORT);
                                    }
                                    if (mPayCallBack != null) {
                                        mPayCallBack.onPayFailed();
                                    }
                                }
                            }
                        });
                        // Cancelling the loading dialog stops the order request and reports
                        // onPayCancel.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(AntilazyLoad.class);
                                }
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mDeepCreateOrderControl.cancelTask();
                                if (mPayCallBack != null) {
                                    mPayCallBack.onPayCancel();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Releases every floating view FloatWindowManager holds, the same teardown logoutAccount
     * performs.
     */
    public static void closeSdkFloatWindow(Activity mActivity) {
        FloatWindowManager.getInstance().releaseAllViews();
    }

    public static void showSdkFloatWindow(Activity mActivity) {
        // Nothing is shown while isAfterLandingShow returns true.
        if (DialogManager.getInstance().isAfterLandingShow()) {
            return;
        }
        FloatWindowManager.getInstance().showCurrentFloatWindow(mActivity);
    }

    /**
     * Sends the role data twice: through SubmitRoleControl with the UserHelper user name, and
     * through DeepSubmitRoleControl with the deep user name. Both user records must be set,
     * because getUserName is called on each without a null check. The two calls take their
     * arguments in different orders.
     */
    public static void submitUserGameRole(Context context, String serverId, String roleId, String roleLevel, String roleVip, String roleName) {
        SubmitRoleControl mSubmitRoleControl = new SubmitRoleControl(context);
        mSubmitRoleControl.submitRoleData(UserHelper.getUserInfo().getUserName(), roleId, roleName, serverId, roleLevel, null);
        DeepSubmitRoleControl mDeepSubmitRoleControl = new DeepSubmitRoleControl(context);
        mDeepSubmitRoleControl.submitRoleData(UserHelper.getDeepUserInfo().getUserName(), roleLevel, roleName, serverId, null);
    }

    /**
     * Both user records are cleared first, so isLogin and getUserInfo already report logged out
     * when onLogout runs. isInited stays true, so login can be called again without a new
     * authorization.
     */
    public static void logoutAccount() {
        UserHelper.setUserInfo(null);
        UserHelper.setDeepUserInfo(null);
        //关闭所有sdkActivity
        YLActivityManager.getInstance().closeAllActivity();
        //关闭所有SDKDialog
        DialogManager.getInstance().closeAllDialog();
        //关闭所有浮点
        FloatWindowManager.getInstance().releaseAllViews();
        if (CallBackManager.getInstance().getLogoutAccountCallBack() != null) {
            CallBackManager.getInstance().getLogoutAccountCallBack().onLogout();
        }
    }

    /**
     * The exit callback is stored in CallBackManager before the exit dialog is shown.
     */
    public static void exit(Context context, ExitCallBack callBack) {
        CallBackManager.getInstance().setExitCallBack(callBack);
        DialogManager.getInstance().showExitGameDialog(context);
    }
}
