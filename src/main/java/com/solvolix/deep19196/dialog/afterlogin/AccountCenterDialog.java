/*
 * A full-screen personal centre that loads the user's profile from the server each time it is
 * shown and then fills in the VIP, voucher, balance, phone-binding and avatar views. show() opens
 * a loading dialog and starts a GetPersonalInfoControl request. The callback built in initCallBack
 * closes that loading dialog, then either stores the result in mPersonalInfo and calls
 * refreshView, or shows a toast and closes the centre. Clicks on each row open another dialog or
 * activity through DialogManager or TipManager, using mPersonalInfo and the user in UserHelper.
 * Other screens call refreshUserInfo and refreshBindPhoneStatus to update parts of the page after
 * an edit. While the dialog is attached, floating windows are released; on detach the request is
 * cancelled and the float window is shown again.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.bean.PersonalInfo;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.control.GetPersonalInfoControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.libs.imageloader.ImageLoader;
import com.solvolix.deep19196.manager.CallBackManager;
import com.solvolix.deep19196.manager.ControlManager;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.manager.TipManager;
import com.solvolix.deep19196.manager.YLActivityManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.solvolix.deep19196.widget.CircleImageView;
import com.ylwl.fixpatch.AntilazyLoad;

public class AccountCenterDialog extends BaseFullScreenDialog implements View.OnClickListener{

    private View contentView;

    private ImageView imgClose;
    private TextView tvTitle;
    private TextView tvUsername;
    private TextView tvUserState;
    private TextView tvVouNum;  //优惠券
    private TextView tvLB;  //龙币
    private TextView tvNickName;
    private ImageLoader mImageLoader;
    private CircleImageView ivUpdateHeadimage;
    private ProgressBar progressBar;    //VIP等级进度条
    private TextView tvVIPLevel;    //目前VIP等级
    private TextView tvVIPProgress; //目前VIP等级经验值
    private ImageView ivVipLogo;    //VIP等级图像

    private RelativeLayout updateInfoLayout;
    private LinearLayout updatePwdLayout;
    private LinearLayout userSafetyLayout;
    private LinearLayout payRecordLayout;
    private LinearLayout myVoucherLayout; //优惠券
    private LinearLayout lbPayLayout; //龙币充值
    private LinearLayout customerServiceLayout;
    private LinearLayout deleteAccountLayout;   //注销账号
    private Button btnSwitchAccount;    //切换账号

    private TextView tvVersion;   //版本号

    /**
     * This stays null until the first successful load. refreshUserInfo, refreshBindPhoneStatus and
     * the click handlers that read it depend on that load having finished.
     */
    private PersonalInfo mPersonalInfo;   //个人信息

    private GetPersonalInfoControl mGetPersonalInfoControl;

    private ActionCallBack getPersonalInfoCallBack; //获取个人信息回调

    public AccountCenterDialog(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_account_center");
        setContentView(contentView);

        //初始化图片加载器
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);

        initViews();
        initListener();
        initCallBack();
    }

    /**
     * @描述: 初始化界面控件
     */
    private void initViews() {

        imgClose = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_close");
        tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
        tvUsername = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_float_username");
        tvUserState = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_safety_state");
        tvVouNum = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_voucher_num");
        tvLB = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_lb_balance");
        tvNickName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_personal_iname");
        ivUpdateHeadimage = (CircleImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "iv_personal_logo");
        updatePwdLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "layout_update_pwd");
        userSafetyLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "layout_user_safety");
        payRecordLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "layout_pay_record");
        myVoucherLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "layout_voucher");
        customerServiceLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "layout_customer_service");
        deleteAccountLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "layout_delete_accout");
        lbPayLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "layout_lb_pay");
        btnSwitchAccount = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "bnt_switch_account");
        updateInfoLayout = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "rl_update_info");
        progressBar = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(contentView, "vipProgressBar");
        tvVIPLevel = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_vip_name");
        tvVIPProgress = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_vip_progress");
        ivVipLogo = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "iv_vip_logo");
        tvVersion = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_version");

        // When the switch flag is off, the button is only hidden; it still gets the click listener
        // in initListener.
        if (!YLSYSContants.SWITCH_FUNCTION) {
            btnSwitchAccount.setVisibility(View.GONE);
        }

        tvTitle.setText("个人中心");
        // The version label is a fixed string and does not come from package info.
        tvVersion.setText("v2.0");
        imgClose.setVisibility(View.VISIBLE);
        // The default avatar is shown first, so the view is not empty before the profile and the
        // remote image arrive.
        ivUpdateHeadimage.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("personal_default_img"));
    }

    /**
     * @描述: 初始化监听事件
     */
    private void initListener() {
        imgClose.setOnClickListener(this);
        updateInfoLayout.setOnClickListener(this);
        updatePwdLayout.setOnClickListener(this);
        userSafetyLayout.setOnClickListener(this);
        payRecordLayout.setOnClickListener(this);
        myVoucherLayout.setOnClickListener(this);
        lbPayLayout.setOnClickListener(this);
        customerServiceLayout.setOnClickListener(this);
        deleteAccountLayout.setOnClickListener(this);
        btnSwitchAccount.setOnClickListener(this);
    }

    /**
     * @描述: 初始化回调
     */
    private void initCallBack() {

        // This is created in onCreate. The first show() runs onCreate inside super.show() before
        // it starts the request, so the callback is never null when it is passed to
        // getPersonalInfo.
        getPersonalInfoCallBack = new ActionCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onActionResult(int action, Object result) {
                //关闭进度对话框
                DialogManager.getInstance().closeLoadingDialog();
                // Only action 1 counts as success. Any other value shows the error toast and
                // closes the whole account centre, not just the loading dialog.
                if (action == 1) {    //成功
                    mPersonalInfo = (PersonalInfo) result;
                    refreshView(mPersonalInfo);
                } else {   //失败
                    ToastUtil.showToast("数据加载失败，请重试", mContext);
                    DialogManager.getInstance().closeAccountCenterDialog(); //关闭对话框
                }
            }
        };
    }

    /** 服务器给的整数文字，空或不是整数时为 0 */
    private static int toInt(String s) {
        // Examples: " 42 " gives 42 because of trim(), "abc" gives 0, and null gives 0. Callers
        // therefore never see an exception.
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @描述: 刷新页面
     */
    private void refreshView(PersonalInfo personalInfo) {

        mImageLoader.loadImage(personalInfo.getRankImage(),ivVipLogo,true);
        progressBar.setMax(100);
        // 最高等级时服务器给的下一级积分为 0 或空：进度条记满
        int experience = toInt(personalInfo.getExperience()), nextPoints = toInt(personalInfo.getNextLevlePoints());
        // Example: experience "350" and next level "1000" give 350*100/1000 = 35 out of a maximum
        // of 100. A next level of "0", empty or non-numeric gives 100, which also avoids dividing
        // by zero.
        progressBar.setProgress(nextPoints > 0 ? experience * 100 / nextPoints : 100);
        tvVIPLevel.setText("VIP" + personalInfo.getVipLevle());
        // The label uses the raw server strings, such as "350/1000". An unparsable value is shown
        // as it is, even though the bar treated it as 0.
        tvVIPProgress.setText(personalInfo.getExperience() + "/" + personalInfo.getNextLevlePoints());

        // A null voucher list and an empty one both show "0 张"; otherwise the label is the list
        // size.
        if (personalInfo.getVoucherList() != null && personalInfo.getVoucherList().size() > 0) {
            tvVouNum.setText(personalInfo.getVoucherList().size() + " 张");
        } else {
            tvVouNum.setText("0" + " 张");
        }

        tvLB.setText("龙币余额：" + personalInfo.getLbBalance());

        if (TextUtils.isEmpty(personalInfo.getBindPhone())) {
            tvUserState.setText("未设置");
        } else {
            tvUserState.setText("已绑定");
        }

        tvUsername.setText(personalInfo.getUsername());  //显示用户名
        tvNickName.setText(personalInfo.getUserIName()); //显示昵称
        // The default image is set again before loading, so the old avatar is not left on screen
        // while the new URL loads.
        ivUpdateHeadimage.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("personal_default_img"));
        mImageLoader.loadImage(personalInfo.getImageUrl(), ivUpdateHeadimage,true);
    }

    /**
     * @描述: 刷新用户信息
     */
    public void refreshUserInfo(PersonalInfo personalInfo) {
        PersonalInfo tempPersonalInfo;
        try {
            // The clone gets the fields that were edited from the argument. If cloning fails, the
            // argument object itself is changed and kept.
            tempPersonalInfo = (PersonalInfo) personalInfo.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            tempPersonalInfo = personalInfo;
        }
        // These fields are copied from the current mPersonalInfo, so the passed object's values
        // for them are ignored. This throws NullPointerException if no load has succeeded yet.
        tempPersonalInfo.setVoucherList(mPersonalInfo.getVoucherList());
        tempPersonalInfo.setPassword(mPersonalInfo.getPassword());
        tempPersonalInfo.setLbBalance(mPersonalInfo.getLbBalance());
        tempPersonalInfo.setEmail(mPersonalInfo.getEmail());
        tempPersonalInfo.setBindPhone(mPersonalInfo.getBindPhone());
        tempPersonalInfo.setExperience(mPersonalInfo.getExperience());
        tempPersonalInfo.setVipLevle(mPersonalInfo.getVipLevle());
        tempPersonalInfo.setNextLevlePoints(mPersonalInfo.getNextLevlePoints());
        tempPersonalInfo.setIntegral(mPersonalInfo.getIntegral());
        tempPersonalInfo.setGametoken(mPersonalInfo.getGametoken());
        mPersonalInfo = tempPersonalInfo;
        // Only the nickname and avatar are redrawn; the other views keep their current text.
        tvNickName.setText(personalInfo.getUserIName()); //显示昵称
        ivUpdateHeadimage.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("personal_default_img"));
        mImageLoader.loadImage(personalInfo.getImageUrl(), ivUpdateHeadimage,true);
    }


    /**
     * @描述: 更新绑定状态
     */
    public void refreshBindPhoneStatus (String phone) {

        // This changes mPersonalInfo in place, so later clicks on the safety and delete-account
        // rows pass the new phone. It needs a loaded profile.
        mPersonalInfo.setBindPhone(phone);

        if (TextUtils.isEmpty(phone)) {
            tvUserState.setText("未设置");
        } else {
            tvUserState.setText("已绑定");
        }
    }


    @Override
    public void onClick(View v) {
        // Views are matched by id, so each widget in the layout needs its own id for its row to be
        // reached.
        if (v.getId() == imgClose.getId()) {    //关闭窗口
            DialogManager.getInstance().closeAccountCenterDialog();
        } else if (v.getId() == updateInfoLayout.getId()) { //修改个人信息
            TipManager.tipToPersonalIofoEditActivity(TelephoneUtil.scanForActivity(mContext), mPersonalInfo);

        } else if (v.getId() == updatePwdLayout.getId()) {  //修改密码
            DialogManager.getInstance().showUpdatePwdDialog(mContext);
        } else if (v.getId() == userSafetyLayout.getId()) {     //账户安全
            // With no bound phone the row opens the bind dialog; with one it opens the
            // account-safety dialog. Both get the phone and the user name from UserHelper.
            if (TextUtils.isEmpty(mPersonalInfo.getBindPhone())) {  //绑定手机号码
                DialogManager.getInstance().showBindSafetyDialog(mContext, mPersonalInfo.getBindPhone(),
                        UserHelper.getUserInfo().getUserName());

            } else {      //账户安全
                DialogManager.getInstance().showAccountSafetyDialog(mContext, mPersonalInfo.getBindPhone(),
                        UserHelper.getUserInfo().getUserName());
            }

        } else if (v.getId() == payRecordLayout.getId()) {  //订单记录
            DialogManager.getInstance().showPayRecordDialog(mContext);
        } else if (v.getId() == myVoucherLayout.getId()) {  //优惠券
            DialogManager.getInstance().showDepositBoxDialog(mContext);
        } else if (v.getId() == lbPayLayout.getId()) {    //龙币充值
            String lbPayUrl = YLSYSContants.LB_PAY_URL;
            // The "?username=" parameter is added only when a user name is present; otherwise the
            // base URL is used on its own.
            if (!TextUtils.isEmpty(UserHelper.getUserInfo().getUserName())) {
                lbPayUrl = lbPayUrl + "?username=" + UserHelper.getUserInfo().getUserName();
            }
            DialogManager.getInstance().showLBCZDialog(mContext, "龙币充值", lbPayUrl);
        } else if (v.getId() == customerServiceLayout.getId()) {    //客服中心
            TipManager.tipToCustomServiceActivity(mContext);
        } else if (v.getId() == deleteAccountLayout.getId()) {    //注销账号
            DialogManager.getInstance().showDeleteAccountDialog(mContext, mPersonalInfo.getBindPhone(),
                    UserHelper.getUserInfo().getUserName());
        } else if (v.getId() == btnSwitchAccount.getId()) {   //切换账号
            //弹出提示框
            DialogManager.getInstance().showExitLoginDialog(mContext, new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // After the user confirms, pending voucher and notice requests are cancelled
                    // and the stored user data is cleared. Then all activities, dialogs and float
                    // views are closed, and the logout callback runs last if one is registered.
                    ControlManager.getInstance().cancelGetVoucherList();
                    ControlManager.getInstance().cancelGetNoticeInfo();
                    UserHelper.setUserInfo(null);
                    UserHelper.setDeepUserInfo(null);
                    YLActivityManager.getInstance().closeAllActivity();
                    DialogManager.getInstance().closeAllDialog();
                    FloatWindowManager.getInstance().releaseAllViews();

                    if (CallBackManager.getInstance().getLogoutAccountCallBack() != null){
                        CallBackManager.getInstance().getLogoutAccountCallBack().onLogout();
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();

        //显示进度对话框
        Dialog loadingDialog = DialogManager.getInstance().showLoadingDialog(mContext, "正在加载中...");
        // Cancelling the loading dialog, for example with the back key, closes both it and the
        // account centre, so the page never stays open without data.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().closeLoadingDialog();
                DialogManager.getInstance().closeAccountCenterDialog(); //关闭对话框
            }
        });

        // A request from an earlier show is cancelled before the new control is created, so only
        // one request is started by this dialog at a time.
        if (mGetPersonalInfoControl != null) {
            mGetPersonalInfoControl.cancelTask();   //取消当前请求数据任务
        }

        mGetPersonalInfoControl = new GetPersonalInfoControl(mContext);
        mGetPersonalInfoControl.getPersonalInfo(new UserInfo(UserHelper.getUserInfo(),false),getPersonalInfoCallBack);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //释放所有浮标控件
        FloatWindowManager.getInstance().releaseAllViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // A request still running when the dialog leaves the window is cancelled here as well as
        // on the next show.
        if (mGetPersonalInfoControl != null) {
            mGetPersonalInfoControl.cancelTask();   //取消当前请求数据任务
        }

        //显示浮标
        FloatWindowManager.getInstance().showCurrentFloatWindow(mContext);
    }
}
