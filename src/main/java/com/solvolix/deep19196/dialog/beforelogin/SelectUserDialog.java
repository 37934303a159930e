/*
 * Lets the user pick one of several account names while recovering a password, then opens
 * ResetPwdDialog for the chosen name. UserNameAdapter shows the list passed to the constructor.
 * Each item's isSelect flag stores the choice, with "1" for selected and "0" otherwise.
 * onItemClick rewrites the flags for the whole list and next reads them back. Back and cancel
 * return to login through UserHelper.login, and no request is sent from this dialog.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.solvolix.deep19196.adapter.UserNameAdapter;
import com.solvolix.deep19196.base.BaseAnimationDialog;
import com.solvolix.deep19196.bean.UserName;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.ToastUtil;
import com.solvolix.deep19196.widget.NoScrollListView;

import java.util.ArrayList;

/**
 * 找回密码 选择相关的账号
 */
@SuppressLint("ValidFragment")
public class SelectUserDialog extends BaseAnimationDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView imgBack; // 返回
    private NoScrollListView lvUserName;
    private Button btNext; // 下一步

    private View contentView;
    /**
     * The same list reference is handed to UserNameAdapter and also read by next and written by
     * onItemClick.
     */
    private ArrayList<UserName> userNameList;
    private UserNameAdapter mUserNameAdapter;

    /** 供系统恢复 Fragment 时调用，见 BaseAnimationDialog() */
    public SelectUserDialog() {
    }

    public SelectUserDialog(Context context, ArrayList<UserName> userNameList) {
        super(context);
        this.userNameList = userNameList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored instance skips initView, so no adapter is created.
        if (isRestored()) {
            return null;
        }
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_find_pwd_select_usename");
        initView();
        return contentView;
    }

    private void initView() {
        imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "iv_back");
        lvUserName = (NoScrollListView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "username_chit_list");
        btNext = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "select_name_bt");

        // Built from the constructor's list. onItemClick later changes the flags of these items
        // and asks the adapter to refresh.
        mUserNameAdapter = new UserNameAdapter(mContext, userNameList);
        lvUserName.setAdapter(mUserNameAdapter);
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        btNext.setOnClickListener(this);
        lvUserName.setOnItemClickListener(this);
    }

    @Override
    public void removeListener() {
        imgBack.setOnClickListener(null);
        btNext.setOnClickListener(null);
        lvUserName.setOnItemClickListener(null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == imgBack.getId()) {
            // 返回
            DialogManager.getInstance().closeSelectUserDialog();
            UserHelper.login(mContext);

        } else if (id == btNext.getId()) {
            // 跳转
            next();

        }
    }

    private void next() {
        // The first item flagged "1" supplies the name. For example, with flags "0","1","0" the
        // second item's name is used. If no item is flagged, username stays null.
        String username = null;
        for (UserName userName : userNameList) {
            if (userName.getIsSelect().equals("1")) {
                username = userName.getUsername();
                break;
            }
        }

        // Rejects both the no-selection case and a selected item whose name is empty.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast("请选择一个用户名", mContext);
            return;
        }

        // This dialog is closed before the reset dialog is shown with the chosen name.
        DialogManager.getInstance().closeSelectUserDialog();
        DialogManager.getInstance().showResetPwdDialog(mContext, username);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 已被换掉的旧对话框晚到的回调不关新的
        if (DialogManager.getInstance().isCurrentDialog(this)) {
            DialogManager.getInstance().closeSelectUserDialog();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling behaves like the back image and reopens login.
        DialogManager.getInstance().closeSelectUserDialog();
        UserHelper.login(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the clicked row "1" and every other row "0", so one row is selected after each
        // click. For example, clicking position 2 of three rows leaves the flags "0","0","1".
        for (int i = 0; i < userNameList.size(); i++) {
            if (i == position) {
                userNameList.get(i).setIsSelect("1");
            } else {
                userNameList.get(i).setIsSelect("0");
            }
        }

        // Redraws the rows so the new selection shows.
        mUserNameAdapter.notifyDataSetChanged();
    }
}
