/*
 * Fetches the user's account details (name, bound phone, points, experience, rank, rank image,
 * real-name data and verification flag) on a background task and copies them into one PersonalInfo
 * held by this control. getUserInfo stores its arguments and cancels any unfinished earlier task.
 * It then starts a BaseAsyncTask whose doInBackground calls RequestApi.getUserInfo and whose
 * onResponse fills mPersonalInfo. The result goes to the ActionCallBack as 1 with the filled
 * object, or as 2 with null on failure. When no callback is given, a successful response for a
 * user who is not ID-verified opens the ID card dialog instead.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.PersonalInfo;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.bean.response.UserInfoResult;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class GetUserInfoControl extends BaseControl {
    /**
     * Holds the latest request task; each getUserInfo call cancels the unfinished old one before
     * replacing it.
     */
    private BaseAsyncTask mGetUserInfoTask;
    /**
     * Created on the first call only and then reused, so every successful callback receives the
     * same instance, and the password comes from the first UserInfo passed in.
     */
    private PersonalInfo mPersonalInfo;
    private UserInfo mUserInfo;
    private ActionCallBack mActionCallBack;

    public GetUserInfoControl(Context context) {
        super(context);
        // Boolean.FALSE unboxes to false, so this branch never runs; it only leaves a reference to
        // AntilazyLoad in the constructor.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * info supplies the user name and password sent to the server. The callback parameter shadows
     * the field of the same name, so the anonymous handler below uses the captured parameter
     * rather than reading the field.
     */
    public void getUserInfo(final UserInfo info, final ActionCallBack mActionCallBack) {
        this.mUserInfo = info;
        this.mActionCallBack = mActionCallBack;

        //创建对象
        if (mPersonalInfo == null) {
            mPersonalInfo = new PersonalInfo();
            mPersonalInfo.setPassword(info.getPassword());
        }

        // Runs before the field is overwritten, so an unfinished earlier task is cancelled while
        // this control still refers to it.
        cancelUserInfoTask();

        mGetUserInfoTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onPreExecute() {

            }

            // Any exception from the request becomes a BaseYLException carrying a fixed "data
            // loading failed" message, the only checked type this method declares.
            @Override
            public Object doInBackground() throws BaseYLException {
                try {
                    return RequestApi.getUserInfo(UserInfoResult.class,
                        info.getUserName(), info.getPassword());
                } catch (Exception e) {
                    throw new BaseYLException("数据加载失败");
                }
            }

            @Override
            public void onResponse(int code, String message, Object data) {
                // Code 1 is the only value treated as a delivered response, and the server's own
                // state must also be "1" before any field is read.
                if (code == 1) {
                    UserInfoResult result = (UserInfoResult) data;
                    if (result != null && result.getState().equals("1")) {
                        //更新数据
                        String user_phone = result.getUser_phone();
                        String user_name = result.getUser_name();
                        String integral = result.getIntegral();
                        String experience = result.getExperience();
                        String vipLevle = result.getUser_rank();
                        String nextLvlePoint = result.getMax_points();
                        String rankImage = result.getRank_image();
                        String uName = result.getUser_iname();
                        String idCard = result.getUser_idcard();
                        boolean idVerified = result.isIdVerified();
                        mPersonalInfo.setUsername(user_name);
                        mPersonalInfo.setBindPhone(user_phone);
                        mPersonalInfo.setIntegral(integral);
                        mPersonalInfo.setExperience(experience);
                        mPersonalInfo.setVipLevle(vipLevle);
                        mPersonalInfo.setNextLevlePoints(nextLvlePoint);
                        mPersonalInfo.setRankImage(rankImage);
                        mPersonalInfo.setIdVerified(idVerified);

                        mPersonalInfo.setiName(uName);
                        mPersonalInfo.setIdcard(idCard);

                        // With a callback, the filled object is returned as code 1. Without one,
                        // nothing is reported, and the only effect is the ID card prompt for
                        // unverified users. That dialog takes its user name from UserHelper's
                        // stored user, not from info.
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionResult(1, mPersonalInfo);
                        } else {
                            //实名信息收集
                            if (!idVerified) {
                                DialogManager.getInstance().showTipIdCardDialog(mContext,
                                    false, null, UserHelper.getUserInfo().getUserName());
                            }
                        }

                    } else {
                        // For a rejected state, the server message is shown if there is one, else
                        // a fixed retry message; a callback then gets code 2 with null.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.showToast(mContext, "数据加载失败， 请重试！", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showToast(mContext, message, Toast.LENGTH_SHORT);
                        }
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionResult(2, null);
                        }
                    }
                } else {
                    // Any code other than 1 is handled the same way as a rejected state.
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.showToast(mContext, "数据加载失败， 请重试！", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToast(mContext, message, Toast.LENGTH_SHORT);
                    }

                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, null);
                    }
                }
            }
        });

        // When hasHoneycomb is true, the task runs on AsyncTask's shared thread pool and can run
        // alongside other AsyncTasks instead of queuing on the default serial executor; otherwise
        // plain execute() is used.
        if (TelephoneUtil.hasHoneycomb()) {
            mGetUserInfoTask
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mGetUserInfoTask.execute();
        }
    }

    /**
     * Does nothing before the first request or after the task has finished; otherwise it leaves
     * cancellation to BaseAsyncTask.onCancel.
     */
    public void cancelUserInfoTask() {
        if (mGetUserInfoTask != null && mGetUserInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGetUserInfoTask.onCancel();
        }
    }
}
