/*
 * Sets a new password for the account name given to the constructor, which SelectUserDialog
 * supplies, and on success logs in with that name and password. updataPasswd checks the trimmed
 * input, shows a loading dialog and sends the request through UpdataPwdControl. The callback
 * closes the loading dialog. When the result is 1 it reads the password field again, closes this
 * dialog and calls UserHelper.login with the credentials. Back and cancel return to the plain
 * login flow, and the other link opens account registration. The control is kept in a field so a
 * repeated submit or onDestroy can cancel the pending request.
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
import com.solvolix.deep19196.control.UpdataPwdControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.ToastUtil;

@SuppressLint("ValidFragment")
public class ResetPwdDialog extends BaseAnimationDialog implements View.OnClickListener {

    private ImageView imgBack; // 返回
    private EditText etPasswd;
    private Button btReset; // 重置修改
    private TextView tvTipReg; // 没有账号去注册

    private View contentView;

    private ActionCallBack updataPasswdCallback;
    private UpdataPwdControl mUpdataPwdControl;
    /**
     * The account whose password is reset. The same name is used for the update request and for
     * the login that follows.
     */
    private String userName;
    /**
     * Set only in the success callback, just before logging in.
     */
    private String passwd;

    /** 供系统恢复 Fragment 时调用，见 BaseAnimationDialog() */
    public ResetPwdDialog() {
    }

    public ResetPwdDialog(Context context, String userName) {
        super(context);
        this.userName = userName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored instance builds no view and skips initCallBack, so updataPasswdCallback stays
        // null.
        if (isRestored()) {
            return null;
        }
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_reset_pwd");
        initView();
        initCallBack();
        return contentView;
    }

    private void initView() {
        imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "iv_back");
        etPasswd = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "update_pwd_et_pwd");
        btReset = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "update_btn_pwd");
        tvTipReg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_regist_normal");

        // 输入框禁止输入空格
        CheckUtil.inputFilterSpace(etPasswd);
    }

    private void initCallBack() {
        updataPasswdCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object data) {
                // 结束
                DialogManager.getInstance().closeLoadingDialog();

                if (result == 1) {
                    // updataPasswd keeps the submitted value only in a local variable, so the
                    // password is read again from the field when the result arrives.
                    passwd = etPasswd.getText().toString().trim();
                    DialogManager.getInstance().closeResetPwdDialog();
                    // The three-argument login passes the account name and the new password. The
                    // back and cancel paths use the one-argument form.
                    UserHelper.login(mContext, userName, passwd);
                }
            }
        };
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        btReset.setOnClickListener(this);
        tvTipReg.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        imgBack.setOnClickListener(null);
        btReset.setOnClickListener(null);
        tvTipReg.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == imgBack.getId()) {
            // 返回
            DialogManager.getInstance().closeResetPwdDialog();
            // Going back returns to login without passing any credentials.
            UserHelper.login(mContext);

        } else if (id == btReset.getId()) {
            // 完成
            updataPasswd();

        } else if (id == tvTipReg.getId()) {
            // 注册
            DialogManager.getInstance().closeResetPwdDialog();
            DialogManager.getInstance().showRegByAccountDialog(mContext);

        }
    }

    private void updataPasswd() {
        String password = etPasswd.getText().toString().trim();

        // An empty message means the password is acceptable. Otherwise the message is shown and no
        // request is sent.
        String errorMsg = CheckUtil.checkPasswdVaild(password);
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showToast(errorMsg, mContext);
            return;
        }

        // Stays up until updataPasswdCallback closes it on any result.
        DialogManager.getInstance().showLoadingDialog(mContext, "正在提交...");

        // Cancels the previous request before the new control replaces it.
        if (mUpdataPwdControl != null) {
            mUpdataPwdControl.cancelTask();
        }

        mUpdataPwdControl = new UpdataPwdControl(mContext);
        mUpdataPwdControl.updataPasswd(userName, password, updataPasswdCallback);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 已被换掉的旧对话框晚到的回调不关新的
        if (DialogManager.getInstance().isCurrentDialog(this)) {
            DialogManager.getInstance().closeResetPwdDialog();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling behaves like the back image.
        DialogManager.getInstance().closeResetPwdDialog();
        UserHelper.login(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending update when the fragment is destroyed.
        if (mUpdataPwdControl != null) {
            mUpdataPwdControl.cancelTask();
        }
    }

}
