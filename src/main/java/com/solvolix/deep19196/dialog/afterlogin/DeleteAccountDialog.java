/*
 * Shows a full-screen account-deletion dialog that asks for either the password or an SMS code.
 * The choice depends on whether a bound phone number was passed in: an empty one selects password
 * mode. onCreate builds the layout, wires the widgets and creates both result callbacks before any
 * click can happen. Clicks route to getCode or deleteAccount, each of which starts a fresh control
 * request with its callback. On a successful deletion the user data is cleared, and then either a
 * logout callback runs or the process ends. Pending requests are cancelled when the dialog leaves
 * the window.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.control.DeleteAccountControl;
import com.solvolix.deep19196.control.GetCodeControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.CallBackManager;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.manager.YLActivityManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.ToastUtil;
import com.solvolix.deep19196.widget.TimeTextView;
import com.solvolix.deep19196.widget.plugin.YLEditText;

/**
 * Function:注销账号对话框
 */

public class DeleteAccountDialog extends BaseFullScreenDialog implements View.OnClickListener {
    /**
     * Root of the layout, resolved by name at runtime; every widget lookup searches inside it, so
     * it must be assigned before initView runs.
     */
    private View contentView;

    private ImageView imgClose;
    private Button btCommit;

    /**
     * Only one of the two stubs is ever inflated, so in password mode etCode, tvPhone and
     * btGetCode stay null, and in phone mode etPasswd stays null.
     */
    private ViewStub accountLayout;
    private ViewStub telLayout;
    private TimeTextView btGetCode;
    private TextView tvPhone;
    private TextView tvUserName;
    private YLEditText etCode;
    private YLEditText etPasswd;

    /**
     * Both controls are kept so that a repeated click, or detaching the dialog, can cancel the
     * request still in flight.
     */
    private GetCodeControl mGetCodeControl;
    private DeleteAccountControl mDeleteAccountControl;
    private ActionCallBack getCodeCallBack;
    private ActionCallBack deleteCallBack;

    /**
     * Null or empty selects password mode; otherwise the number is both shown to the user and sent
     * for the code.
     */
    private String bindTel;
    private String username;

    public DeleteAccountDialog(Context context, String bindTel, String username) {
        super(context);
        this.bindTel = bindTel;
        this.username = username;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_delete_account");

        // initCallBack must run before the user can click, because getCode and deleteAccount pass
        // these callback fields directly.
        initView();
        initCallBack();
        // 设置对话框的内容视图
        setContentView(contentView);
    }

    private void initView() {
        imgClose = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_back");
        btCommit = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_continue");

        imgClose.setOnClickListener(this);
        btCommit.setOnClickListener(this);

        if (TextUtils.isEmpty(bindTel)) {
            accountLayout = (ViewStub) ReflectResource.getInstance(mContext).getWidgetView(contentView, "layout_logout_by_account");
            // Inflating replaces the stub with its layout; et_passwd and tv_username can only be
            // found after this call.
            accountLayout.inflate();
            etPasswd = (YLEditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_passwd");
            etPasswd.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("border_shape"));

            tvUserName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_username");
            tvUserName.setText(username);
        } else {
            telLayout = (ViewStub) ReflectResource.getInstance(mContext).getWidgetView(contentView, "layout_logout_by_tel");
            // Same pattern for phone mode; the code field, phone label and get-code button exist
            // only after this inflate.
            telLayout.inflate();
            etCode = (YLEditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_check_code");
            etCode.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("border_shape"));

            tvUserName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_username");
            tvUserName.setText(username);

            tvPhone = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_phone");
            tvPhone.setText(bindTel);

            btGetCode = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_get_code");
            // The get-code button gets a listener only in phone mode, which is why onClick
            // null-checks it.
            btGetCode.setOnClickListener(this);

        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Floating views are removed every time this dialog is attached.
        FloatWindowManager.getInstance().releaseAllViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach means a request started here does not keep running for a dialog
        // that is gone.
        if (mGetCodeControl != null) {
            mGetCodeControl.cancelTask();
        }
        if (mDeleteAccountControl != null) {
            mDeleteAccountControl.cancelTask();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == imgClose.getId()) {// 关闭注销账号界面
            DialogManager.getInstance().closeDeleteAccountDialog();
        } else if (btGetCode != null && id == btGetCode.getId()) {// 获取验证码
            getCode();
        } else if (id == btCommit.getId()) {// 确认注销
            deleteAccount();
        }
    }

    private void initCallBack() {
        getCodeCallBack = new ActionCallBack() {

            @Override
            public void onActionResult(int result, Object data) {
                // A result of 1 counts as success and leaves the countdown running; any other
                // result calls stopRun on the countdown that getCode started.
                if (result != 1) {
                    btGetCode.stopRun();
                }

            }
        };
        deleteCallBack = new ActionCallBack() {

            @Override
            public void onActionResult(int result, Object data) {
                // The loading dialog closes for every result, but only result 1 continues; on
                // failure the deletion dialog simply stays open.
                DialogManager.getInstance().closeLoadingDialog();
                if (result == 1) {
                    // This flag chooses between staying alive and notifying the host through a
                    // logout callback, or ending the process.
                    if (YLSYSContants.SWITCH_FUNCTION) {
                        ToastUtil.showToast("账号注销成功，请重新登录", mContext);
                        // 清除用户信息
                        UserHelper.setUserInfo(null);
                        UserHelper.setDeepUserInfo(null);
                        // 退出效果
                        YLActivityManager.getInstance().closeAllActivity();
                        // 将浮窗移除
                        FloatWindowManager.getInstance().releaseAllViews();
                        // Only this branch closes every dialog; the other branch ends the whole
                        // process instead.
                        DialogManager.getInstance().closeAllDialog();
                        // 退出回调
                        if (CallBackManager.getInstance().getLogoutAccountCallBack() != null) {
                            // The getter is null-checked first because no logout callback may be
                            // registered.
                            CallBackManager.getInstance().getLogoutAccountCallBack().onLogout();
                        }
                    } else {
                        ToastUtil.showToast("账号注销成功，三秒后即将退出游戏", mContext);
                        // 清除用户信息
                        UserHelper.setUserInfo(null);
                        UserHelper.setDeepUserInfo(null);
                        // 退出效果
                        YLActivityManager.getInstance().closeAllActivity();
                        // 将浮窗移除
                        FloatWindowManager.getInstance().releaseAllViews();
                        // 退出游戏
                        CallBackManager.getInstance().reset();

                        // 延迟结束进程
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                Process.killProcess(Process.myPid());
                                System.exit(0);
                            }
                        };
                        // The 3000 ms delay gives the toast time to show before killProcess and
                        // System.exit end the app.
                        handler.sendEmptyMessageDelayed(0, 3000);
                    }
                }
            }
        };
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // 这里开始计时操作
        btGetCode.starRun();
        // 发送获取验证码的请求,等待回调
        if (mGetCodeControl != null) {
            // Any earlier code request is cancelled before a new control is created, so only the
            // latest request reports back.
            mGetCodeControl.cancelTask();
        }
        mGetCodeControl = new GetCodeControl(mContext);
        mGetCodeControl.getCode(bindTel, getCodeCallBack);
    }

    /**
     * 账号注销
     */
    private void deleteAccount() {
        // Exactly one of these gets a value, depending on the mode; the other is passed to the
        // control as null.
        String smsCode = null;
        String pwd = null;
        if (TextUtils.isEmpty(bindTel)) {
            // Trimming means input made only of spaces is rejected as empty, and no request is
            // sent.
            pwd = etPasswd.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.showToast("请输入正确的密码", mContext);
                return;
            }
        } else {
            smsCode = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.showToast("请输入正确的验证码", mContext);
                return;
            }
        }

        // 弹出dialog
        DialogManager.getInstance().showLoadingDialog(mContext, "正在注销账号，请稍等...");
        // 发送注销的请求，等待回调
        if (mDeleteAccountControl != null) {
            // Cancelling the previous delete request keeps two deletions from racing to call
            // deleteCallBack.
            mDeleteAccountControl.cancelTask();
        }
        mDeleteAccountControl = new DeleteAccountControl(mContext);
        mDeleteAccountControl.deleteAccount(smsCode, pwd, deleteCallBack);
    }
}
