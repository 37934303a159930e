/*
 * Dialog for recovering a password by phone before login: the user types a phone number, asks for
 * an SMS code, and submits both. Submit checks the phone and the code, shows a loading dialog and
 * asks GetUserNameListControl for the accounts tied to that phone. With one account, this dialog
 * closes and the reset-password dialog opens for it. With more, the first is marked selected and
 * the list goes to the user-selection dialog. Back and cancel close the dialog and return to
 * login, and destroy cancels a pending code request.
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

import com.solvolix.deep19196.base.BaseAnimationDialog;
import com.solvolix.deep19196.bean.UserName;
import com.solvolix.deep19196.bean.response.UserNameListResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.GetCodeControl;
import com.solvolix.deep19196.control.GetUserNameListControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.solvolix.deep19196.widget.TimeTextView;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * 通过手机找回密码对话框
 */
@SuppressLint("ValidFragment")
public class FindPwdDialog extends BaseAnimationDialog implements View.OnClickListener {

	/** title左边返回imagebutton */
	private ImageView imgBack;

	private ActionCallBack getCodeCallBack;
	private GetCodeControl mGetCodeControl;

	private View contentView;

	/** 输入手机号 */
	private EditText etTel;

	/** 输入验证码 */
	private EditText etCode;

	/** 获取验证码 */
	private TimeTextView btGetCode;

	/** 提交按钮 */
	private Button btSubmit;
	
	/**
	 * Kept in a field so that a repeated submit can cancel the earlier lookup.
	 */
	private GetUserNameListControl mGetUserNameListControl;
	
	private ActionCallBack mGetUserNameListCallBack;

	/** 供系统恢复 Fragment 时调用，见 BaseAnimationDialog() */
	public FindPwdDialog() {
	}

	public FindPwdDialog(Context context) {
		super(context);
		// never runs; keeps a reference to the hotfix class
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When isRestored reports a restore, no view is built and null is returned.
		if (isRestored()) {
			return null;
		}

		contentView = ReflectResource.getInstance(mContext).
				getLayoutView("yl_dialog_find_pwd_by_phone");

		initView();

		// The callbacks must exist before any click sends a request, since each request is handed
		// one of these fields.
		initCallBack();

		return contentView;
	}

	/** 初始化view */
	private void initView() {
		imgBack = (ImageView) ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "iv_back");

		etTel = (EditText) ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "findpwd_index_et_phone");

		etCode = (EditText) ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "et_veri_code");

		btGetCode = (TimeTextView) ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "btn_resend_veri_code");

		btSubmit = (Button) ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "findpwd_verify_btn_submit");
	}

	@Override
	public void initListener() {
		imgBack.setOnClickListener(this);
		btGetCode.setOnClickListener(this);
		btSubmit.setOnClickListener(this);
	}

	@Override
	public void removeListener() {
		imgBack.setOnClickListener(null);
		btGetCode.setOnClickListener(null);
		btSubmit.setOnClickListener(null);
	}

	/** 初始化回调 */
	private void initCallBack() {
		getCodeCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int flag, Object data) {
				// A failed code request stops the countdown started in getCode.
				if (flag != 1) {
					btGetCode.stopRun();
				}
			}
		};
		
		mGetUserNameListCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onActionResult(int flag, Object data) {
				// The loading dialog closes on every result. A failure or a null list keeps this
				// dialog open.
				DialogManager.getInstance().closeLoadingDialog();
				if (flag==1) {
					UserNameListResponse result = (UserNameListResponse) data;
					ArrayList<UserName> usernames = result.getUserData();
					if (usernames == null) {
						return;
					}
					// Exactly one account skips selection and opens the reset dialog for that
					// username.
					if (usernames.size() == 1) {
						DialogManager.getInstance().closeFindPwdDialog();
						DialogManager.getInstance().showResetPwdDialog(mContext, usernames.get(0).getUsername());
					}else {
						// With several accounts the first is preselected. For example, three names
						// get flags "1", "0", "0". An empty list also ends up here and is passed
						// on unchanged.
						for (int i = 0; i < usernames.size(); i++) {
							if (i==0) {
								usernames.get(i).setIsSelect("1");
							}else {
								usernames.get(i).setIsSelect("0");
							}
						}
						DialogManager.getInstance().closeFindPwdDialog();
						DialogManager.getInstance().showSelectUserDialog(mContext, usernames);
					}
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == imgBack.getId()) {
			DialogManager.getInstance().closeFindPwdDialog();
			// Back closes this dialog and returns to the login flow.
			UserHelper.login(mContext);
		} else if (id == btGetCode.getId()) {
			getCode(etTel.getText().toString());
		} else if (id == btSubmit.getId()) {
			next();
		}
	}

	/** 获取验证码 */
	private void getCode(String phoneNumber) {
		// An invalid number neither starts the countdown nor sends a request.
		if (!CheckUtil.isPhoneNumberValid(phoneNumber)) {
			ToastUtil.showToast("请输入正确的手机号", mContext);
			return;
		}

		btGetCode.starRun();

		// Any earlier code request is cancelled before a new control replaces the field.
		if (mGetCodeControl != null) {
			mGetCodeControl.cancelTask();
		}

		mGetCodeControl = new GetCodeControl(mContext);
		mGetCodeControl.getCode(phoneNumber, getCodeCallBack);
	}

	/** 提交信息 */
	private void next() {
		String phone = etTel.getText().toString();
		// The phone is checked again here, since the field may have been edited after the code was
		// sent.
		if (!CheckUtil.isPhoneNumberValid(phone)) {
			ToastUtil.showToast("请输入正确的手机号", mContext);
			return;
		}

		String code = etCode.getText().toString();
		String errorInfo = CheckUtil.checkCodeVaild(code);

		if (!TextUtils.isEmpty(errorInfo)) {
			ToastUtil.showToast(errorInfo, mContext);
			return;
		}
		DialogManager.getInstance().showLoadingDialog(mContext, "数据加载中，请稍候");
		// A lookup still running from an earlier submit is cancelled first.
		if (mGetUserNameListControl!=null) {
			mGetUserNameListControl.cancelTask();
		}
		mGetUserNameListControl = new GetUserNameListControl(mContext);
		mGetUserNameListControl.getUserNameList(phone, code, mGetUserNameListCallBack);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// 已被换掉的旧对话框晚到的回调不关新的
		if (DialogManager.getInstance().isCurrentDialog(this)) {
			DialogManager.getInstance().closeFindPwdDialog();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Unlike onDismiss, cancel closes the dialog without checking whether it is current, then
		// returns to login.
		DialogManager.getInstance().closeFindPwdDialog();
		UserHelper.login(mContext);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a pending code request when the dialog is destroyed.
		if (mGetCodeControl != null) {
			mGetCodeControl.cancelTask();
		}
	}
}
