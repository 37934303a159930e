/*
 * Full-screen dialog that changes the logged-in user's password by one of two checks, chosen by
 * whether the account has a bound phone. On create it loads the layout, builds the callbacks and
 * asks GetUserInfoControl for personal info. Only a successful reply shows either the
 * original-password row or the phone-code row and attaches the click listeners; a failed reply
 * closes the dialog. Confirm validates the input and shows a loading dialog. It then either
 * fetches user info again with the old password or checks the SMS code. Either success calls
 * UpdataPwdControl, whose own success stores the new password in UserHelper and in the local
 * database.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.bean.PersonalInfo;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.CheckCodeControl;
import com.solvolix.deep19196.control.GetCodeControl;
import com.solvolix.deep19196.control.GetUserInfoControl;
import com.solvolix.deep19196.control.UpdataPwdControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.database.UserInfoDao;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.solvolix.deep19196.widget.TimeTextView;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 修改密码对话框
 */

public class UpdatePwdDialog extends BaseFullScreenDialog implements View.OnClickListener{

	private View contentView;
	
	private ImageView imgBack;
	
	private TextView tvTtitle;
	
	private EditText etOriginalPwd;
	
	private EditText etCode;
	
	private EditText etNewPwd;
	
	private EditText etConfirmPwd;
	
	private TimeTextView tvGetCode;
	
	private Button btnConfirm;
	
	/**
	 * Bound phone from the server reply. If it is null or empty, resetPasswd takes the
	 * original-password path. Otherwise it is the number used for code requests and code checks.
	 * It is set to null when the lookup fails.
	 */
	private String mBindPhone;
	
	private GetUserInfoControl mGetUserInfoControl;
	
	private CheckCodeControl mCheckVerifyControl;
	
	private GetCodeControl mGetCodeControl;
	
	private UpdataPwdControl mUpdataPwdControl;
	
	/**
	 * A second GetUserInfoControl, created on each confirm on the no-phone path, that checks the
	 * original password by fetching user info with it.
	 */
	private GetUserInfoControl checkPasswdControl;
	
	private LinearLayout originalLayout;
	
	private LinearLayout phoneCodeLayout;
	
	private View lineCode;
	
	public UpdatePwdDialog(Context context) {
		super(context);
		// never runs; keeps a reference to the hotfix class
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and widgets are looked up by name string through ReflectResource, so each
		// name here must match the layout resource exactly.
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_update_pwd");
		setContentView(contentView);
		// initCallBack must run before getBindPhoneForSercice, because the lookup is handed
		// getUserInfoCallBack, which would otherwise still be null.
		initView();
		initCallBack();
		getBindPhoneForSercice();
	}

	private void initView(){
		setCancelable(true);
		
		imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_back");
		tvTtitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
		tvTtitle.setText("修改密码");
		imgBack.setVisibility(View.VISIBLE);
		
		etOriginalPwd = (EditText)ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_update_pwd_original_pwd");
		etNewPwd = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_update_pwd_new_pwd");
		etConfirmPwd = (EditText)ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_update_pwd_confirm_pwd");
		etCode = (EditText)ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_update_pwd_code");
		btnConfirm = (Button)ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_update_pwd_confirm");
		tvGetCode = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_getCode");
		originalLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "ll_original_pwd");
		phoneCodeLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "ll_phone_code");
		lineCode = ReflectResource.getInstance(mContext).getWidgetView(contentView, "line_code");
		
		CheckUtil.inputFilterSpace(etOriginalPwd);
		CheckUtil.inputFilterSpace(etNewPwd);
		CheckUtil.inputFilterSpace(etConfirmPwd);
		CheckUtil.inputFilterSpace(etCode);
	}

	/**
	 * All five callbacks are assigned in one initCallBack call before any request is sent. So
	 * updataPwdCallBack already exists when either check callback passes it on.
	 */
	private ActionCallBack getUserInfoCallBack;
	private ActionCallBack getCodeCallBack;
	private ActionCallBack checkVerifyCallBack;
	private ActionCallBack checkPasswdCallBack;
	private ActionCallBack updataPwdCallBack;
	
	private void initCallBack(){
		getUserInfoCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int flag, Object data) {
				// A flag of 1 means success, and data is then cast to PersonalInfo.
				if (flag==1) {
					PersonalInfo personalInfo = (PersonalInfo) data;
					mBindPhone = personalInfo.getBindPhone();
					// With no bound phone, the original-password row is shown and the code row and
					// its divider are hidden; with a phone it is the reverse.
					if (TextUtils.isEmpty(mBindPhone)) {
						originalLayout.setVisibility(View.VISIBLE);
						phoneCodeLayout.setVisibility(View.GONE);
						lineCode.setVisibility(View.GONE);
					}else {
						originalLayout.setVisibility(View.GONE);
						phoneCodeLayout.setVisibility(View.VISIBLE);
						lineCode.setVisibility(View.VISIBLE);
					}
					// Listeners are attached only after the mode is known, so back, get-code and
					// confirm do nothing until the lookup succeeds.
					initListener();
				}else {
					// On failure the phone is cleared, a toast is shown and DialogManager closes
					// the dialog.
					mBindPhone = null;
					ToastUtil.showToast(mContext, "获取绑定信息失败， 请稍后重试", Toast.LENGTH_SHORT);
					DialogManager.getInstance().closeUpdatePwdDialog();
				}
			}
		};
		
		getCodeCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int flag, Object data) {
				// Any non-success reply stops the countdown that the get-code click started.
				if (flag!=1) {
					tvGetCode.stopRun();
				}
			}
		};
		
		checkVerifyCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int flag, Object data) {
				// The code was accepted. The new password is read from the field now, when the
				// reply arrives, not when confirm was pressed, and is sent with the cached
				// username.
				if (flag==1) {
					String username = UserHelper.getUserInfo().getUserName();
					String newPasswd = etNewPwd.getText().toString();
					mUpdataPwdControl = new UpdataPwdControl(mContext);
					mUpdataPwdControl.updataPasswd(username, newPasswd, updataPwdCallBack);
				}else {
					// On rejection only the loading dialog closes, and the form stays open for
					// another try.
					DialogManager.getInstance().closeLoadingDialog();
				}
			}
		};
		
		updataPwdCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int flag, Object data) {
				// The loading dialog shown in resetPasswd is closed on every result of the update.
				DialogManager.getInstance().closeLoadingDialog();
				if (flag==1) {
					ToastUtil.showToast("密码修改成功", mContext);
					// On success the cached user and its database row get the new password, and
					// the DAO is closed right after that single update.
					UserHelper.getUserInfo().setPassword(etNewPwd.getText().toString());
					UserInfoDao dao = new UserInfoDao(mContext);
					dao.updata(UserHelper.getUserInfo());
					dao.closeDataBase();
					DialogManager.getInstance().closeUpdatePwdDialog();
				}
			}
		};
		
		checkPasswdCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onActionResult(int flag, Object data) {
				// The lookup accepted the old password, so this continues into the same update
				// request as the phone-code path.
				if (flag==1) {
					mUpdataPwdControl = new UpdataPwdControl(mContext);
					mUpdataPwdControl.updataPasswd(UserHelper.getUserInfo().getUserName(), etNewPwd.getText().toString(), updataPwdCallBack);
				}else {
					DialogManager.getInstance().closeLoadingDialog();
				}
			}
		};
		
	}

	private void initListener(){
		imgBack.setOnClickListener(this);
		tvGetCode.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	private void getBindPhoneForSercice(){
		mGetUserInfoControl = new GetUserInfoControl(mContext);
		// The cached logged-in user is sent as the request, and the reply goes to
		// getUserInfoCallBack.
		mGetUserInfoControl.getUserInfo(UserHelper.getUserInfo(), getUserInfoCallBack);
	}
	
	private void resetPasswd(){
		// Both paths check the new and confirmation passwords first. A non-empty error string from
		// CheckUtil is shown and stops the flow before any request.
		String errorInfo = CheckUtil.checkPasswdVaild(etNewPwd.getText().toString(), etConfirmPwd.getText().toString());
		if (!TextUtils.isEmpty(errorInfo)) {
			ToastUtil.showToast(mContext, errorInfo, Toast.LENGTH_SHORT);
			return;
		}
		if (TextUtils.isEmpty(mBindPhone)) {
			String oldPswd = etOriginalPwd.getText().toString();
			if (TextUtils.isEmpty(oldPswd)) {
				ToastUtil.showToast(mContext, "请输入原始密码", Toast.LENGTH_SHORT);
				return;
			}
			DialogManager.getInstance().showLoadingDialog(mContext, "正在修改...");
			checkPasswdControl = new GetUserInfoControl(mContext);
			// A UserInfo built from the cached user carries the typed old password. A successful
			// lookup with it counts as proof that the old password is correct.
			UserInfo userInfo = new UserInfo(UserHelper.getUserInfo(), false);
			userInfo.setPassword(oldPswd);
			checkPasswdControl.getUserInfo(userInfo, checkPasswdCallBack);
		}else {
			String code = etCode.getText().toString();
			errorInfo = CheckUtil.checkCodeVaild(code);
			if (!TextUtils.isEmpty(errorInfo)) {
				ToastUtil.showToast(mContext, errorInfo, Toast.LENGTH_SHORT);
				return;
			}
			
			DialogManager.getInstance().showLoadingDialog(mContext, "正在修改...");
			mCheckVerifyControl = new CheckCodeControl(mContext);
			// The typed code is checked against the bound phone. The update itself is sent only
			// from checkVerifyCallBack.
			mCheckVerifyControl.checkCode(mBindPhone, code, checkVerifyCallBack);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == imgBack.getId()) {
			DialogManager.getInstance().closeUpdatePwdDialog();
		}else if (id == tvGetCode.getId()) {
			// The countdown starts before the request. Any earlier code request is cancelled
			// before a new control replaces the field.
			tvGetCode.starRun();
			if (mGetCodeControl!=null) {
				mGetCodeControl.cancelTask();
			}
			mGetCodeControl = new GetCodeControl(mContext);
			mGetCodeControl.getCode(mBindPhone, getCodeCallBack);
		}else if (id == btnConfirm.getId()) {
			resetPasswd();
		}
	}

}
