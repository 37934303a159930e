/*
 * Builds one PersonalInfo for a user by chaining four requests in a fixed order: basic account
 * info, LB balance, other profile info, then the voucher list. Each step's callback copies its
 * fields into the shared mPersonalInfo and only then starts the next control. The caller therefore
 * gets code 1 and the filled record only from the voucher step. A failure in the basic, other-info
 * or voucher step ends the chain with 2 and null, while a failed balance step stores 0 and the
 * chain continues.
 */
package com.solvolix.deep19196.control;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.bean.PersonalInfo;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.bean.response.LBBalanceResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class GetPersonalInfoControl extends BaseControl {

    private GetUserInfoControl mGetUserInfoControl;

    private UserInfo mUserInfo;

    private GetLBInfoControl mLbInfoControl;

    private GetUserOtherInfoControl mGetUserOtherInfoControl;

    private GetVoucherListControl mGetVoucherListControl;

    /**
     * Replaced with a new instance on every getPersonalInfo call; the step callbacks write into
     * whichever instance is current.
     */
    private PersonalInfo mPersonalInfo;

    private ActionCallBack mActionCallBack;

    public GetPersonalInfoControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * userInfo must not be null, because its user name is read at once. actionCallBack hears at
     * most one result for this chain: 1 with mPersonalInfo or 2 with null.
     */
    public void getPersonalInfo(UserInfo userInfo, ActionCallBack actionCallBack) {
        this.mUserInfo = userInfo;
        this.mActionCallBack = actionCallBack;

        //生成一份新的数据
        mPersonalInfo = new PersonalInfo();
        mPersonalInfo.setUsername(String.valueOf(mUserInfo.getUserName()));

        //取消上一次仍在进行的各步请求
        cancelTask();
        mGetUserInfoControl = new GetUserInfoControl(mContext);
        mGetUserInfoControl.getUserInfo(mUserInfo, getUserInfoCallBack);
    }

    //获取用户基础信息回调接口
    private ActionCallBack getUserInfoCallBack = new ActionCallBack() {
        {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onActionResult(int successCode, Object result) {
            // On success the result must be a PersonalInfo. Only account fields are copied here
            // (binding phone, points, experience, level, next-level points, rank image, password,
            // name, id card); later steps fill the rest.
            if (successCode == 1) {
                PersonalInfo tempData = (PersonalInfo) result;
                mPersonalInfo.setBindPhone(tempData.getBindPhone());
                mPersonalInfo.setIntegral(tempData.getIntegral());
                mPersonalInfo.setExperience(tempData.getExperience());
                mPersonalInfo.setVipLevle(tempData.getVipLevle());
                mPersonalInfo.setNextLevlePoints(tempData.getNextLevlePoints());
                mPersonalInfo.setRankImage(tempData.getRankImage());

                mPersonalInfo.setPassword(tempData.getPassword());
                mPersonalInfo.setiName(tempData.getiName());
                mPersonalInfo.setIdcard(tempData.getIdcard());

                // Any balance request left over from an earlier chain is cancelled before the
                // reference is replaced, so only the newest one is held.
                if (mLbInfoControl != null) {
                    mLbInfoControl.cancelLBTask();
                }
                mLbInfoControl = new GetLBInfoControl(mContext);
                mLbInfoControl.getLBInfo(mUserInfo.getUserName(), getLBInfoCallBack);
            }
            else {
                if (mActionCallBack != null) {
                    mActionCallBack.onActionResult(2, null);
                }
            }
        }
    };

    //获取乐币信息回调接口
    private ActionCallBack getLBInfoCallBack = new ActionCallBack() {
        {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onActionResult(int successCode, Object result) {
            // The balance step never stops the chain. For example, code 2 stores a balance of 0
            // and the other-info request still starts, so a 0 balance can mean a real zero or a
            // failed lookup.
            if (successCode == 1) {
                LBBalanceResponse temp = (LBBalanceResponse) result;
                mPersonalInfo.setLbBalance(temp.getCoin());
            }
            else {
                //乐币余额请求失败
                mPersonalInfo.setLbBalance(0);
            }
            //获取其他用户信息
            if (mGetUserOtherInfoControl != null) {
                mGetUserOtherInfoControl.cancelUserOtherTask();
            }
            mGetUserOtherInfoControl = new GetUserOtherInfoControl(mContext);
            mGetUserOtherInfoControl.getUserOtherInfo(mUserInfo.getUserName(), getUserOtherInfoCallBack);
        }
    };


    //获取其他信息回调接口
    private ActionCallBack getUserOtherInfoCallBack = new ActionCallBack() {
        {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onActionResult(int successCode, Object result) {
            // On success copies the profile fields (image, names, city id, address, birthday,
            // phone, province, city, zone, email) from a PersonalInfo result, then moves on to the
            // voucher list.
            if (successCode == 1) {
                PersonalInfo tempData = (PersonalInfo) result;

                mPersonalInfo.setImageUrl(tempData.getImageUrl());
                mPersonalInfo.setUserIName(tempData.getUserIName());
                mPersonalInfo.setCityiId(tempData.getCityiId());
                mPersonalInfo.setAddress(tempData.getAddress());
                mPersonalInfo.setBirthday(tempData.getBirthday());
                mPersonalInfo.setPhone(tempData.getPhone());
                mPersonalInfo.setRealName(tempData.getRealName());
                mPersonalInfo.setProvince(tempData.getProvince());
                mPersonalInfo.setCity(tempData.getCity());
                mPersonalInfo.setZone(tempData.getZone());
                mPersonalInfo.setEmail(tempData.getEmail());

                if (mGetVoucherListControl != null) {
                    mGetVoucherListControl.cancelTask();
                }
                mGetVoucherListControl = new GetVoucherListControl(mContext);
                mGetVoucherListControl.getVoucherList("", mUserInfo.getUserName(), getVoucherCallBack);
            }
            else {
                if (mActionCallBack != null) {
                    mActionCallBack.onActionResult(2, null);
                }
            }
        }
    };


    //获取代金券信息回调接口
    private ActionCallBack getVoucherCallBack = new ActionCallBack() {
        {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onActionResult(int successCode, Object result) {
            // Code 1 with a null result is still a success: the voucher list is stored as null, so
            // readers of the list must handle null. A non-null result must be an ArrayList. This
            // is the only branch that reports 1 to the caller.
            if (successCode == 1) {
                ArrayList tempData;
                if (result == null) {
                    tempData = null;
                }
                else {
                    tempData = (ArrayList) result;
                }
                mPersonalInfo.setVoucherList(tempData);
                if (mActionCallBack != null) {
                    mActionCallBack.onActionResult(1, mPersonalInfo);
                }
            }
            else {
                if (mActionCallBack != null) {
                    mActionCallBack.onActionResult(2, null);
                }
            }
        }

    };


    /**
     * Cancels every sub-control created so far, whether or not its step is still running. The
     * references are kept, and each is replaced only when a new chain reaches that step again.
     */
    public void cancelTask() {
        if (mGetUserInfoControl != null) {
            mGetUserInfoControl.cancelUserInfoTask();
        }
        if (mLbInfoControl != null) {
            mLbInfoControl.cancelLBTask();
        }
        if (mGetUserOtherInfoControl != null) {
            mGetUserOtherInfoControl.cancelUserOtherTask();
        }
        if (mGetVoucherListControl != null) {
            mGetVoucherListControl.cancelTask();
        }
    }


}
