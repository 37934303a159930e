/*
 * Runs the second step of registering by phone. It receives the phone and code from the first
 * step, asks for a password, and sends all three through RegisterControl while a loading dialog is
 * shown. The callback closes the loading dialog for every result but closes this dialog only when
 * the result is 1. On any other result the user stays here and can try again. Back and cancel
 * reopen the first step with the same phone and code, and the account-registration link switches
 * to the other registration dialog. Views and listeners are set up the same way as in the first
 * step.
 */
package com.solvolix.deep19196.dialog.beforelogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseAnimationDialog;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.RegisterControl;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.ToastUtil;

/**
 * 手机号注册，设置密码
 *
 */
@SuppressLint("ValidFragment")
public class RegByPhoneSecondDialog extends BaseAnimationDialog implements View.OnClickListener {

    private ImageView imgBack; // 返回
    private EditText etPasswd; // 密码
    private Button btCommit; // 完成
    private TextView tvTipRegNormal; // 账号注册

    private View contentView;

    /**
     * The phone and verification code from the first step. They are sent unchanged with the
     * register request and passed back when returning to that step.
     */
    private String account;
    private String code;
    private RegisterControl mRegisterControl;
    /**
     * Built in initCallBack and reused for every submit from this dialog.
     */
    private ActionCallBack regiserCallBack;

    /** 供系统恢复 Fragment 时调用，见 BaseAnimationDialog() */
    public RegByPhoneSecondDialog() {
    }

    public RegByPhoneSecondDialog(Context context, String account, String code) {
        super(context);
        this.account = account;
        this.code = code;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored instance builds no view, so the widget fields stay null.
        if (isRestored()) {
            return null;
        }
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_reg_set_pwd");
        initView();
        initCallBack();
        return contentView;
    }

    private void initView() {
        imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "regist_back");
        etPasswd = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "loginpassword2");
        btCommit = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "login2");
        tvTipRegNormal = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_regist_normal");

        // 输入框禁止输入空格
        CheckUtil.inputFilterSpace(etPasswd);
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        btCommit.setOnClickListener(this);
        tvTipRegNormal.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        imgBack.setOnClickListener(null);
        btCommit.setOnClickListener(null);
        tvTipRegNormal.setOnClickListener(null);
    }

    private void initCallBack() {
        regiserCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object data) {
                // 结束
                DialogManager.getInstance().closeLoadingDialog();

                // Only a result of 1 closes the dialog. This code opens nothing else after
                // success.
                if (result == 1) {
                    DialogManager.getInstance().closeRegByPhoneSecondDialog();

                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == imgBack.getId()) {
            // 返回
            DialogManager.getInstance().closeRegByPhoneSecondDialog();
            // Going back reopens the first step prefilled with the phone and code that this dialog
            // received.
            DialogManager.getInstance().showRegByPhoneFirstDialog(mContext, String.valueOf(account), String.valueOf(code));

        } else if (id == btCommit.getId()) {
            // 完成
            doRegister();

        } else if (id == tvTipRegNormal.getId()) {
            // 账号注册
            DialogManager.getInstance().closeRegByPhoneSecondDialog();
            DialogManager.getInstance().showRegByAccountDialog(mContext);

        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 已被换掉的旧对话框晚到的回调不关新的
        if (DialogManager.getInstance().isCurrentDialog(this)) {
            DialogManager.getInstance().closeRegByPhoneSecondDialog();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling also returns to the first step, passing the same phone and code.
        super.onCancel(dialog);
        DialogManager.getInstance().closeRegByPhoneSecondDialog();
        DialogManager.getInstance().showRegByPhoneFirstDialog(mContext, account, code);
    }

    private void doRegister() {
        String passwd = etPasswd.getText().toString().trim();

        // 输入校验
        String errorMsg = CheckUtil.checkPasswdVaild(passwd);
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showToast(errorMsg, mContext);
            return;
        }

        // Shown before the request starts. regiserCallBack closes it when any result arrives.
        DialogManager.getInstance().showLoadingDialog(mContext, "注册中，请稍候...");

        // A repeated submit cancels the pending registration before starting a new one.
        if (mRegisterControl != null) {
            mRegisterControl.cancelTask();
        }
        mRegisterControl = new RegisterControl(mContext);
        // account carries the phone number from the first step and goes in as the account name.
        mRegisterControl.register(account, passwd, code, null, null, false, regiserCallBack);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any registration still pending when the fragment is destroyed.
        if (mRegisterControl != null) {
            mRegisterControl.cancelTask();
        }
    }
}
