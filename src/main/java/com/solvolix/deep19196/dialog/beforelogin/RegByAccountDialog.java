/*
 * Account registration dialog that suggests a generated account name and validates the account,
 * the password and the agreement checkbox. It then shows a loading dialog and starts a
 * RegisterControl task. The UserHelper.regIName and regIdCard values go into the register call and
 * to the id-card dialog. clearRegValue wipes them on success, on back, on cancel and when
 * switching to phone registration. Back and cancel both close this dialog and call
 * UserHelper.login.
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
import com.solvolix.deep19196.control.RegisterControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.DataTransformUtil;
import com.solvolix.deep19196.util.ToastUtil;

import java.util.Date;

@SuppressLint("ValidFragment")
public class RegByAccountDialog extends BaseAnimationDialog implements View.OnClickListener {
	
	private View contentView;
	private ImageView imgBack;
	private EditText etAccount,etPasswd;
	private CheckBox cbAgree;
	private TextView tvAgreement,tvTipPhoneReg,tvTipIdCard;
	private Button btRegAndLogin;
	private RegisterControl mRegisterControl;
	/**
	 * Built by initCallBack and handed to every register call.
	 */
	private ActionCallBack regiserCallBack;
	
	/** 供系统恢复 Fragment 时调用，见 BaseAnimationDialog() */
	public RegByAccountDialog() {
	}

	public RegByAccountDialog(Context context){
		super(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (isRestored()) {
			return null;
		}
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_regist_normal");
		initView();
		// initCallBack runs only when a view is built, so a restored instance never gets a
		// callback.
		initCallBack();
		return contentView;
	}
	
	private void initView(){
		imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "iv_back");
		etAccount = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "loginaccount2");
		etPasswd = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "loginpassword2");
		cbAgree = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(contentView, "cb_regist_normal");
		tvAgreement = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_agreement_text");
		btRegAndLogin = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "login2");
		tvTipPhoneReg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_regist_normal");
		tvTipIdCard = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_tiptoIdcard");

		CheckUtil.inputFilterSpace(etAccount);
		CheckUtil.inputFilterSpace(etPasswd);

		// 产生默认账号：两个随机字符加上当前时分秒
		String datetime = DataTransformUtil.getFormatDateTime(new Date(), "yyyyMMddHHmmss");
		String account = "";
		// Index 8 of yyyyMMddHHmmss is where HHmmss starts, so a time of 15:30:45 gives "153045"
		// and an account eight characters long.
		account = account + DataTransformUtil.getRandomCharacter() + DataTransformUtil.getRandomCharacter()
				+ datetime.substring(8, datetime.length());
		etAccount.setText(account);
	}
	
	@Override
	public void initListener() {
		imgBack.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		btRegAndLogin.setOnClickListener(this);
		tvTipPhoneReg.setOnClickListener(this);
		tvTipIdCard.setOnClickListener(this);
	}

	@Override
	public void removeListener() {
		imgBack.setOnClickListener(null);
		tvAgreement.setOnClickListener(null);
		btRegAndLogin.setOnClickListener(null);
		tvTipIdCard.setOnClickListener(null);
	}
	
	private void initCallBack(){
		regiserCallBack = new ActionCallBack() {	
			@Override
			public void onActionResult(int code, Object result) {
				DialogManager.getInstance().closeLoadingDialog();
				// Only code 1 clears the stored values and closes this dialog. Other codes just
				// drop the loading dialog, so the user can edit the fields and retry.
				if (code == 1) {
					UserHelper.clearRegValue();
					DialogManager.getInstance().closeRegByAccountDialog();					
				}
			}
		};
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Same steps as the back button, so leaving by cancel also goes through UserHelper.login.
		UserHelper.clearRegValue();
		DialogManager.getInstance().closeRegByAccountDialog();
		UserHelper.login(mContext);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == imgBack.getId()){
			UserHelper.clearRegValue();
			DialogManager.getInstance().closeRegByAccountDialog();
			UserHelper.login(mContext);
		}else if(v.getId() == tvAgreement.getId()){
			DialogManager.getInstance().showAgreementDialog(mContext);
		} else if(v.getId() == btRegAndLogin.getId()){
			doRegister();
		} else if(v.getId() == tvTipPhoneReg.getId()){
			UserHelper.clearRegValue();
			DialogManager.getInstance().closeRegByAccountDialog();
			DialogManager.getInstance().showRegByPhoneFirstDialog(mContext, "", "");
		}else if(v.getId() == tvTipIdCard.getId()){
			// Opens on top of this dialog without closing it, passing the stored name and id-card
			// values it currently holds.
			DialogManager.getInstance().showIdCardDialog(mContext, null, 3, false, UserHelper.regIName, UserHelper.regIdCard, null);
		}
	}
	
	private void doRegister(){
		final String account = etAccount.getText().toString().trim();
		// Checks run in order: account, then password, then agreement. The first failure shows its
		// message as a toast, and nothing is sent.
		String resultMsg = CheckUtil.checkNomalAccountVaild(account);
		if(!TextUtils.isEmpty(resultMsg)){
			ToastUtil.showToast(resultMsg, mContext);
			return;
		}
		String passwd = etPasswd.getText().toString().trim();
		resultMsg = CheckUtil.checkPasswdVaild(passwd);
		if(!TextUtils.isEmpty(resultMsg)){
			ToastUtil.showToast(resultMsg, mContext);
			return;
		}
		if(!cbAgree.isChecked()){
			ToastUtil.showToast("请同意19196平台协议", mContext);
			return;
		}
		
		DialogManager.getInstance().showLoadingDialog(mContext, "注册中，请稍候...");
		// A previous pending task is cancelled before the new control starts, so a repeated tap
		// does not leave two controls running side by side.
		if (mRegisterControl != null) {
			mRegisterControl.cancelTask();
		}
		mRegisterControl = new RegisterControl(mContext);
		mRegisterControl.register(account, passwd, "", UserHelper.regIName, UserHelper.regIdCard, true, regiserCallBack);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any pending register task when the dialog is destroyed.
		if(mRegisterControl != null){
			mRegisterControl.cancelTask();
		}
	}
}
