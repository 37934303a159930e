/*
 * Fetches a user's profile extras (nickname, avatar, location id, address, birthday, phone, real
 * name, province, city, zone and email) and returns them in a PersonalInfo. Each getUserOtherInfo
 * call creates a new PersonalInfo, cancels any unfinished earlier task and starts a BaseAsyncTask
 * that calls RequestApi.getUseInfoOther. onResponse fills the object and reports code 1, or
 * reports code 2 with null on any failure. No toast is shown, so failure handling is left to the
 * callback.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.solvolix.deep19196.base.BaseAsyncTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.PersonalInfo;
import com.solvolix.deep19196.bean.response.UserOtherInfoResult;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.RequestCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 获取用户其他信息
 */
public class GetUserOtherInfoControl extends BaseControl {
    /**
     * The current task; replaced on each call after the unfinished old one is cancelled.
     */
    private BaseAsyncTask mGetUserOtherInfoTask;
    private ActionCallBack mActionCallBack;
    /**
     * Replaced on each call; the response handler reads this field, so it fills whichever object
     * the most recent call created.
     */
    private PersonalInfo mPersonalInfo;

    public GetUserOtherInfoControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * The handler reads the callback through the field, so it uses the one stored by the most
     * recent call.
     */
    public void getUserOtherInfo(final String userName, final ActionCallBack mActionCallBack) {
        this.mActionCallBack = mActionCallBack;
        mPersonalInfo = new PersonalInfo();

        //取消...
        cancelUserOtherTask();

        mGetUserOtherInfoTask = new BaseAsyncTask(mContext, new RequestCallBack() {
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
                    // The second request argument is always an empty string; any failure becomes a
                    // BaseYLException with a fixed retry message.
                    return RequestApi.getUseInfoOther(UserOtherInfoResult.class, userName, "");
                } catch (Exception e) {
                    throw new BaseYLException("网络请求失败，请稍后重试");
                }
            }

            @Override
            public void onResponse(int code, String message, Object data) {
                if (code == 1) {
                    UserOtherInfoResult result = (UserOtherInfoResult) data;

                    if (result != null && result.getState().equals("1")) {
                        //添加数据
                        String userI_name = result.getOther_nickname();
                        // A null or empty nickname falls back to a fixed default nickname.
                        if (TextUtils.isEmpty(userI_name)) {
                            userI_name = "19196玩家昵称";
                        }

                        String cityiId = result.getOther_localid();
                        // A null or empty location id falls back to the fixed value "1-1-1".
                        if(TextUtils.isEmpty(cityiId)){
                            cityiId = "1-1-1";
                        }

                        String imageUrl = result.getOther_image();
                        // An image value of exactly "0" is skipped, which leaves the image URL
                        // unset; null and every other string are stored as given.
                        if(!"0".equals(imageUrl)){
                            mPersonalInfo.setImageUrl(imageUrl);
                        }
                        mPersonalInfo.setUserIName(userI_name);
                        mPersonalInfo.setCityiId(cityiId);
                        // The remaining fields are copied without defaults, so they may be null or
                        // empty.
                        mPersonalInfo.setAddress(result.getOther_address());
                        mPersonalInfo.setBirthday(result.getOther_birthday());
                        mPersonalInfo.setPhone(result.getOther_phone());
                        mPersonalInfo.setRealName(result.getOther_realname());
                        mPersonalInfo.setProvince(result.getOther_province());
                        mPersonalInfo.setCity(result.getOther_city());
                        mPersonalInfo.setZone(result.getOther_zone());
                        mPersonalInfo.setEmail(result.getOther_email());

                        if (GetUserOtherInfoControl.this.mActionCallBack != null) {
                            GetUserOtherInfoControl.this.mActionCallBack.onActionResult(1, mPersonalInfo);
                        }

                    } else {
                        // A missing result or a state other than "1" gives code 2 with null, the
                        // same as a failed request below.
                        if (GetUserOtherInfoControl.this.mActionCallBack != null) {
                            GetUserOtherInfoControl.this.mActionCallBack.onActionResult(2, null);
                        }
                    }
                } else {
                    if (GetUserOtherInfoControl.this.mActionCallBack != null) {
                        GetUserOtherInfoControl.this.mActionCallBack.onActionResult(2, null);
                    }
                }
            }
        });

        // On the hasHoneycomb branch, the task uses the shared thread pool instead of the default
        // serial executor.
        if (TelephoneUtil.hasHoneycomb()) {
            mGetUserOtherInfoTask
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mGetUserOtherInfoTask.execute();
        }
    }

    //取消任务
    public void cancelUserOtherTask() {
        // Skipped when there is no task yet or when it has already finished.
        if (mGetUserOtherInfoTask != null
                && mGetUserOtherInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGetUserOtherInfoTask.onCancel();
        }
    }
}
