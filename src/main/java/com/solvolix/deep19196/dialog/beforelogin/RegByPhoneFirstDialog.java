/*
 * Runs the first step of registering by phone number. The dialog prefills the phone and code
 * fields from its constructor, asks the server for a verification code, and hands the trimmed
 * phone and code to the second step once the input checks and the agreement checkbox pass.
 * onCreateView looks up the views by name through ReflectResource and then builds the code
 * callback. initListener and removeListener attach and detach one click handler shared by every
 * button. The last GetCodeControl is kept in a field so that a new request or onDestroy can cancel
 * it.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseAnimationDialog;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.GetCodeControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.solvolix.deep19196.widget.TimeTextView;

/**
 * 手机号注册
 *
 */
@SuppressLint("ValidFragment")
public class RegByPhoneFirstDialog extends BaseAnimationDialog implements View.OnClickListener {

    private ImageView imgBack; // 返回
    private EditText etPhone;  //手机号
    private EditText etCode; //验证码
    private TimeTextView btGetCode; // 获取验证码
    private CheckBox cbAgree;  //是否同意用户协议
    private TextView tvAgreement; // 查看用户协议
    private Button btNext; // 下一步
    private TextView tvTipRegNormal; // 点击账号注册

    private View contentView;

    /**
     * Read only in initView to prefill the two fields. When the dialog is built through the
     * no-argument constructor they stay null.
     */
    private String account;
    private String code;

    // 获取验证码
    private GetCodeControl mGetCodeControl;
    /**
     * One callback object is shared by every code request made from this dialog.
     */
    private ActionCallBack getCodeCallBack;

    /** 供系统恢复 Fragment 时调用，见 BaseAnimationDialog() */
    public RegByPhoneFirstDialog() {
    }

    public RegByPhoneFirstDialog(Context context, String account, String code) {
        super(context);
        this.account = account;
        this.code = code;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the base class reports a restored instance, no layout is built and initView and
        // initCallBack are skipped, so every view field stays null.
        if (isRestored()) {
            return null;
        }
        // contentView must be set before initView, because each widget lookup searches inside it
        // by name.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_reg_phone_code");
        initView();
        initCallBack();
        return contentView;
    }

    private void initView() {
        imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "regist_back");
        etPhone = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_label_phone");
        etCode = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_phone_code");
        btGetCode = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "getPhoneCode");
        cbAgree = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(contentView, "cb_regist_phone");
        tvAgreement = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_agreement_text");
        btNext = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "sendPhoneCode");
        tvTipRegNormal = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_regist_normal");

        // 输入框禁止输入空格
        CheckUtil.inputFilterSpace(etPhone);
        CheckUtil.inputFilterSpace(etCode);

        // This prefill lets RegByPhoneSecondDialog reopen this step with the phone and code typed
        // earlier.
        etPhone.setText(account);
        etCode.setText(code);
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        btGetCode.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        btNext.setOnClickListener(this);
        tvTipRegNormal.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        imgBack.setOnClickListener(null);
        btGetCode.setOnClickListener(null);
        tvAgreement.setOnClickListener(null);
        btNext.setOnClickListener(null);
        tvTipRegNormal.setOnClickListener(null);

    }

    private void initCallBack() {
        //获取验证码
        getCodeCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object data) {
                // Here 1 is the success result. Any other result stops the countdown that getCode
                // started on btGetCode.
                if (result != 1) {
                    btGetCode.stopRun();
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Clicks arrive here only after initListener has run. The dialog tells buttons apart by
        // comparing view ids.
        int id = view.getId();
        if (id == imgBack.getId()) {
            // 返回
            DialogManager.getInstance().closeRegByPhoneFirstDialog();
            // Back closes this dialog first and then returns to the login flow.
            UserHelper.login(mContext);

        } else if (id == btGetCode.getId()) {
            // 获取验证码
            getCode();

        } else if (id == tvAgreement.getId()) {
            // 查看用户协议
            DialogManager.getInstance().showAgreementDialog(mContext);

        } else if (id == btNext.getId()) {
            // 下一步，校验验证码
            next();

        } else if (id == tvTipRegNormal.getId()) {
            // 账号注册
            DialogManager.getInstance().closeRegByPhoneFirstDialog();
            DialogManager.getInstance().showRegByAccountDialog(mContext);

        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Trimmed before validation. inputFilterSpace already blocks spaces being typed, so this
        // mainly covers pasted or prefilled text.
        String phone = etPhone.getText().toString().trim();
        // 校验手机号是否合法
        if (!CheckUtil.isPhoneNumberValid(phone)) {
            ToastUtil.showToast("请输入正确的手机号", mContext);
            return;
        }

        // The countdown starts before the request is sent. Any earlier control is cancelled before
        // a new one replaces it, so the dialog holds at most one control at a time.
        btGetCode.starRun();
        if (mGetCodeControl != null) {
            mGetCodeControl.cancelTask();
        }
        mGetCodeControl = new GetCodeControl(mContext);
        mGetCodeControl.getCode(phone, getCodeCallBack);
    }

    /**
     * 下一步
     */
    private void next() {
        // 输入校验
        String phone = etPhone.getText().toString().trim();
        if (!CheckUtil.isPhoneNumberValid(phone)) {
            ToastUtil.showToast("请输入正确的手机号", mContext);
            return;
        }

        // This local shadows the code field. checkCodeVaild returns an error message, and an empty
        // message means the code is valid.
        String code = etCode.getText().toString().trim();
        String errorMsg = CheckUtil.checkCodeVaild(code);
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showToast(errorMsg, mContext);
            return;
        }

        // 用户协议
        if (!cbAgree.isChecked()) {
            ToastUtil.showToast("请同意19196平台协议", mContext);
            return;
        }

        phone = etPhone.getText().toString().trim();
        // 跳转下一步
        DialogManager.getInstance().closeRegByPhoneFirstDialog();
        DialogManager.getInstance().showRegByPhoneSecondDialog(mContext, phone, code);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 已被换掉的旧对话框晚到的回调不关新的
        if (DialogManager.getInstance().isCurrentDialog(this)) {
            DialogManager.getInstance().closeRegByPhoneFirstDialog();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling acts like the back image: it closes the dialog and reopens login.
        DialogManager.getInstance().closeRegByPhoneFirstDialog();
        UserHelper.login(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any code request still pending when the fragment is destroyed.
        if (mGetCodeControl != null) {
            mGetCodeControl.cancelTask();
        }
    }
}
