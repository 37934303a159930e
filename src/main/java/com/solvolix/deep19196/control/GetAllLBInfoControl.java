/*
 * Gathers two balances for one user by chaining two requests. The LB request runs first, its
 * callback then starts the ZSLB request, and that second callback delivers the filled
 * PersonalInfo. The outer callback always receives code 1; failures show up as sentinel balance
 * values instead. mPersonalInfo, userName and both sub-controls are fields shared across the two
 * steps, so they must stay in place until the ZSLB result arrives.
 */
package com.solvolix.deep19196.control;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.bean.PersonalInfo;
import com.solvolix.deep19196.bean.response.LBBalanceResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 功能：获取LB余额和ZSLB余额
 * 详细：先获取LB余额，再获取ZSLB余额，结果汇总到PersonalInfo
 */

public class GetAllLBInfoControl extends BaseControl {

    /**
     * 获取LB余额
     */
    private GetLBInfoControl mGetLBInfoControl;

    /**
     * 获取ZSLB余额
     */
    private GetZSLBInfoControl mGetZSLBInfoControl;

    /**
     * 余额信息对象
     */
    private PersonalInfo mPersonalInfo;

    /**
     * 回调
     */
    private ActionCallBack mActionCallBack;

    /**
     * 用户名
     */
    private String userName;

    public GetAllLBInfoControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 发起请求
     *
     * @param userName
     * @param mActionCallBack
     */
    public void getAllLBInfo(String userName, ActionCallBack mActionCallBack) {
        // userName is kept for the second step, which runs later from the LB callback.
        this.userName = userName;
        this.mActionCallBack = mActionCallBack;

        // A fresh PersonalInfo is made per call. Both callbacks write into whatever object this
        // field holds when they run.
        mPersonalInfo = new PersonalInfo();

        // Only the previous LB control is cancelled here; a pending ZSLB control is cancelled when
        // the next LB result arrives, or through cancelTask.
        if (mGetLBInfoControl != null)
            mGetLBInfoControl.cancelLBTask();
        mGetLBInfoControl = new GetLBInfoControl(mContext);
        mGetLBInfoControl.getLBInfo(userName, getLBInfoCallBack);
    }

    /**
     * LB余额回调，完成后继续获取ZSLB余额
     */
    private ActionCallBack getLBInfoCallBack = new ActionCallBack() {
        {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onActionResult(int code, Object result) {
            if (code == 1) {
                LBBalanceResponse lbBalanceResponse = (LBBalanceResponse) result;
                // coinstate "0" is stored as -1, a successful result with any other coinstate
                // stores getCoin, and a failed request stores -2, so the three LB outcomes stay
                // distinguishable.
                if (lbBalanceResponse.getCoinstate().equals("0")) {
                    mPersonalInfo.setLbBalance(-1);
                } else {
                    mPersonalInfo.setLbBalance(lbBalanceResponse.getCoin());
                }
            } else {
                mPersonalInfo.setLbBalance(-2);
            }

            // The ZSLB request is started only after the LB result has been recorded, whether that
            // result succeeded or failed.
            if (mGetZSLBInfoControl != null)
                mGetZSLBInfoControl.cancelLBTask();
            mGetZSLBInfoControl = new GetZSLBInfoControl(mContext);
            mGetZSLBInfoControl.getLBInfo(userName, getZSLBCallBack);
        }
    };

    /**
     * ZSLB余额回调
     */
    private ActionCallBack getZSLBCallBack = new ActionCallBack() {
        {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onActionResult(int code, Object result) {
            if (code == 1) {
                LBBalanceResponse lbBalanceResponse = (LBBalanceResponse) result;
                if (lbBalanceResponse.getCoinstate().equals("0")) {
                    mPersonalInfo.setZslbBalance(-1);
                } else {
                    mPersonalInfo.setZslbBalance(lbBalanceResponse.getCoin());
                }
            } else {
                // A failed ZSLB request stores 0 rather than a negative sentinel, so it reads the
                // same as a real zero balance; coinstate "0" still gives -1.
                mPersonalInfo.setZslbBalance(0);
            }

            // Code 1 is sent even when one or both balance requests failed; callers must inspect
            // the sentinel values.
            if (mActionCallBack != null)
                mActionCallBack.onActionResult(1, mPersonalInfo);
        }
    };

    /**
     * 取消发起的请求任务
     */
    public void cancelTask() {
        // Cancels both steps. Either sub-control may still be null if its step has not started
        // yet.
        if (mGetLBInfoControl != null)
            mGetLBInfoControl.cancelLBTask();
        if (mGetZSLBInfoControl != null)
            mGetZSLBInfoControl.cancelLBTask();
    }
}
