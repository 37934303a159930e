/*
 * Walks the user through binding a new phone number in three stages on one full-screen dialog,
 * reusing a single input field and confirm button. Stage one sends the typed password to
 * GetUserInfoControl, and a result code of 1 calls secondStage. secondStage swaps the confirm
 * listener to one that validates a phone number and requests an SMS code; secondNextStage swaps it
 * again to submit that code through BindPhoneControl. A success there calls thirdStage with the
 * returned number, which is stored in returnPhone so that closing the dialog refreshes the account
 * centre. Pending controls are cancelled when the window detaches.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.BindPhoneControl;
import com.solvolix.deep19196.control.GetCodeControl;
import com.solvolix.deep19196.control.GetUserInfoControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.solvolix.deep19196.widget.TimeTextView;
import com.solvolix.deep19196.widget.plugin.YLEditText;
import com.ylwl.fixpatch.AntilazyLoad;

public class BindSafetyDialog extends BaseFullScreenDialog implements View.OnClickListener {

	/**内容View*/
	private View contentView;

	/**返回控件*/
	private ImageView imgBack;
	/**标题控件*/
	private TextView tvTtitle;
	/**第一阶段按钮*/
	private TextView tvStageOne;
	/**第一阶段文本*/
	private TextView tvStageOneText;
	/**第二阶段按钮*/
	private TextView tvStageTwo;

	/**第二阶段文本*/
	private TextView tvStageTwoText;
	/**第三阶段按钮*/
	private TextView tvStageThree;
	/**第三阶段文本*/
	private TextView tvStageThreeText;
	/**验证、输入出错提示*/
	private TextView tvTips;
	/**手机格式错误控件*/
	private TextView tvPhoneError;

	/**安全校验输入框*/
	private YLEditText etSecurity;
	/**安全校验--确定按钮*/
	private Button btnConfirm;
	/**获取验证码重新发送按钮*/
	public TimeTextView btnGetCode;
	/**输入阶段布局*/
	private LinearLayout llMain;
	/**第三阶段布局*/
	private LinearLayout llNewMain;
	/**检测密码控制器*/
	private GetUserInfoControl checkPasswdControl;
	/**检测密码回调*/
	private ActionCallBack checkPasswdCallBack;
	/**获取验证码控制器*/
	private GetCodeControl mGetCodeControl;
	/**获取验证码回调*/
	private ActionCallBack getCodeCallBack;
	/**绑定手机号控制*/
	private BindPhoneControl mBindPhoneControl;
	/**绑定手机号回调*/
	private ActionCallBack bindPhoneCallBack;
	/**返回的绑定手机号*/
	private String returnPhone;
	/**用户名*/
	private String mUserName;
	/**绑定的手机号*/
	private String mBindPone;
	/**界面输入的手机号码*/
	private String mUserInputPhone;
	/**验证码*/
	private String mCode;

	/**
	 * <br>***绑定手机安全对话框构造方法***<br>
	 *
	 * 1. <br> 功能介绍：<br>
	 *          通过已绑定的手机号和用户名构造对象
	 * @param context 上下文
	 * @param destPhone 绑定的手机号
	 * @param userName 用户名
	 */
	public BindSafetyDialog(Context context, String destPhone, String userName) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// mBindPone is the number already on the account and is compared with the new number in
		// stage two. When it is null, no typed number counts as a duplicate.
		this.mBindPone = destPhone;
		this.mUserName = userName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and every widget below are looked up by name strings, so these names must
		// match the layout resources.
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_bind_safety");
		setContentView(contentView);
		// 初始化View
		initView();
		// 初始化回调
		initCallBack();
		// 初始化事件监听器
		initListener();
	}

	/**
	 *
	 * <br>***初始化View***<br>
	 *          通过 此方法初始化View，如果需要改变View的样式，则需要在这里处理
	 */
	private void initView() {

		imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_back");
		tvTtitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
		tvTtitle.setText("设置密保");
		imgBack.setVisibility(View.VISIBLE);
		tvStageOne = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"tv_stage_one");
		tvStageOneText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_stage_one_text");
		tvStageTwo = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_stage_two");
		tvStageTwoText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_stage_two_text");
		tvStageThree = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_stage_three");
		tvStageThreeText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_stage_three_text");
		tvTips = (TextView)  ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_tips");
		tvPhoneError = (TextView)  ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_phone_error");

		etSecurity = (YLEditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_security");
		btnConfirm = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_security_confirm");
		llMain = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "ll_main");
		llNewMain = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "ll_new_main");
		btnGetCode = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_get_code_again");

		// etSecurity holds the password, then the phone, then the code. Its styling is set once
		// here, and only its input type changes per stage.
		etSecurity.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("border_shape"));
		etSecurity.setTextColor(ReflectResource.getInstance(mContext).getColor("personal_text1"));
		// The space filter covers all three kinds of input because the same field is reused.
		CheckUtil.inputFilterSpace(etSecurity);

	}

	/**
	 *
	 * <br>***初始化监听器***<br>
	 *          通过 此方法初始化监听器，如果需要添加监听事件则需要在这里处理
	 */
	private void initListener() {
		imgBack.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		// Cancelling, for example with the back key, does the same as the back image in onClick:
		// it closes the dialog and refreshes the bind status only after a successful bind.
		setOnCancelListener(new OnCancelListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onCancel(DialogInterface dialog) {
				DialogManager.getInstance().closeBindSafetyDialog();
				if(!TextUtils.isEmpty(returnPhone)) {
					DialogManager.getInstance().refreshAccountCenterBindStatus(returnPhone);
				}
			}
		});
	}

	/**
	 * <br>***回调***<br>
	 *
	 * 1. <br> 功能介绍：<br>
	 *          主要作用是分别根据不同阶段不同按钮的动作做出相应操作
	 *
	 * 2. <br> 注意事项：<br>
	 *          无
	 */
	private void initCallBack() {
		// 检测密码回调
		checkPasswdCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int resultCode, Object data) {
				// The loading dialog opened in firstStage is closed for every result. Only code 1
				// advances; any other code leaves the dialog on the password stage so the user can
				// retry.
				DialogManager.getInstance().closeLoadingDialog();

				if(resultCode == 1) {
					secondStage();
				}

			}
		};
		//获取验证码回调
		getCodeCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int resultCode, Object data) {
				// On success the resend button counts down and becomes visible. On any other code
				// its countdown is stopped.
				if(resultCode==1) {
					BindSafetyDialog.this.btnGetCode.starRun();
					BindSafetyDialog.this.btnGetCode.setVisibility(View.VISIBLE);
				}else {
					BindSafetyDialog.this.btnGetCode.stopRun();
				}
			}
		};
		//绑定手机回调
		bindPhoneCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int result, Object data) {
				DialogManager.getInstance().closeLoadingDialog();
				// On result 1 the data is cast to String and used as the bound number. Any other
				// result only closes the loading dialog and keeps the code stage open.
				if(result == 1) {
					thirdStage((String)data);
				}
			}
		};
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if(id == imgBack.getId()) {
			DialogManager.getInstance().closeBindSafetyDialog();
			if(!TextUtils.isEmpty(returnPhone)) {
				DialogManager.getInstance().refreshAccountCenterBindStatus(returnPhone);

			}
		}
		//获取验证码
		else if(id == btnGetCode.getId()) {
			// After secondNextStage the tips contain the sent-code text and the field holds the
			// SMS code, not the phone, so the stored number is kept. The field is read as the
			// phone only if the tips lack that text or the stored number is null or not 11
			// characters long.
			if(tvTips.getText().toString().indexOf("发送验证码") == -1 || mUserInputPhone==null || mUserInputPhone.length() !=11) {
				mUserInputPhone = etSecurity.getText().toString().trim();
			}
			// The countdown starts before the request is made, and getCodeCallBack then restarts
			// or stops it depending on the result.
			btnGetCode.starRun();
			mGetCodeControl = new GetCodeControl(mContext);
			mGetCodeControl.getCode(mUserInputPhone, getCodeCallBack);
		}
		//确认按钮
		else if(id == btnConfirm.getId()) {
			// This listener handles only stage one. secondStage and secondNextStage replace the
			// confirm button's listener with their own.
			firstStage();
		}
	}


	/**
	 *<br>***绑定手机的第一阶段，验证用户密码是否一致**<br>
	 *
	 */
	private void firstStage() {
		//界面上输入的密码
		String password = etSecurity.getText().toString().trim();

		//先判断，用户是否输入密码
		if(TextUtils.isEmpty(password)) {
			ToastUtil.showToast(mContext, "请输入密码", Toast.LENGTH_SHORT);
			return;
		}else {
			if(TextUtils.isEmpty(password)) {
				ToastUtil.showToast(mContext, "请输入密码", Toast.LENGTH_SHORT);
				return;
			}
		}
		// The loading dialog stays up until checkPasswdCallBack closes it.
		DialogManager.getInstance().showLoadingDialog(mContext, "正在验证密码");

		// The stored user info is wrapped in a new UserInfo, and its password is replaced with the
		// typed one before the control sends it for checking.
		UserInfo userInfo = new UserInfo(UserHelper.getUserInfo(), false);
		userInfo.setPassword(password);
		
		// Only the newest control is kept in the field, so the earlier one is cancelled before it
		// is replaced. onDetachedFromWindow cancels whichever control is current.
		if(checkPasswdControl != null) {
			checkPasswdControl.cancelUserInfoTask();
		}
		
		checkPasswdControl = new GetUserInfoControl(mContext);
		checkPasswdControl.getUserInfo(userInfo, checkPasswdCallBack);

	}

	/**
	 * <br>***绑定手机的第二阶段**<br>
	 *
	 */
	public void secondStage() {

		// Clears the password before the same field is reused for the phone number.
		etSecurity.setText("");
		tvTips.setText("请先输入手机号码");
		// A gray background and #CCCCCC text mark a finished stage, while the light background and
		// #FF8400 text mark the current one. thirdStage applies the same pattern to stages two and
		// three.
		tvStageOne.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("personal_security_stage_bg_gray"));
		tvStageOneText.setTextColor(Color.parseColor("#CCCCCC"));
		tvStageTwo.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("personal_security_stage_bg_light"));
		// Brings up the phone keypad for the same field.
		etSecurity.setInputType(InputType.TYPE_CLASS_PHONE);
		tvStageTwoText.setTextColor(Color.parseColor("#FF8400"));
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onClick(View v) {

				//获取验证码，点击“确认手机号”发送给后台获取验证码，比较,比如说不能用已经绑定的手机号进行绑定

				mUserInputPhone = etSecurity.getText().toString().trim();
				//判断手机格式是否有误
				if(!CheckUtil.isPhoneNumberValid(mUserInputPhone)) {
					// An invalid number shows the error label and stays on this stage. A later
					// valid entry hides the label again.
					tvPhoneError.setVisibility(View.VISIBLE);
					return;
				}
				tvPhoneError.setVisibility(View.GONE);

				// A null mBindPone never equals the typed number, so in that case the request is
				// sent.
				if(!mUserInputPhone.equals(mBindPone)) {
					if(mGetCodeControl!=null) {
						mGetCodeControl.cancelTask();
					}
					// Any earlier code request is cancelled first. The result of this request only
					// drives the resend countdown through getCodeCallBack.
					mGetCodeControl = new GetCodeControl(mContext);
					mGetCodeControl.getCode(mUserInputPhone, getCodeCallBack);
				}else {
					ToastUtil.showToast(mContext, "此手机已绑定到该帐号", Toast.LENGTH_SHORT);
					return;
				}


				// The code stage opens right after the request is sent, without waiting for its
				// result. A failed send only stops the countdown.
				secondNextStage();

			}
		});
	}

	protected void secondNextStage() {

		// Clears the phone from the field so the code can be typed. The number stays in
		// mUserInputPhone for resending and binding.
		etSecurity.setText("");
		// 按位置遮住第 5 到 8 位，别处相同的数字不动
		String maskedPhone = mUserInputPhone.length() < 8 ? mUserInputPhone
				: mUserInputPhone.substring(0, 4) + "****" + mUserInputPhone.substring(8);
		// For "13812345678" the tips include "1381****678". The resend handler in onClick looks
		// for this sent-code text.
		tvTips.setText("已经给手机"+maskedPhone+"发送验证码");
		tvPhoneError.setVisibility(View.GONE);
		btnConfirm.setText("确认验证码");
		btnGetCode.setVisibility(View.VISIBLE);
		// Switches to a numeric keypad for the SMS code.
		etSecurity.setInputType(InputType.TYPE_CLASS_NUMBER);

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onClick(View v) {

				mCode = etSecurity.getText().toString().trim();

				// A non-empty return is shown as a toast and stops here. A null or empty return
				// lets binding go on.
				String error = CheckUtil.checkCodeVaild(mCode);
				if(!TextUtils.isEmpty(error)) {
					ToastUtil.showToast(mContext, error, Toast.LENGTH_SHORT);
					return;
				}

				//绑定手机，点击确认验证码后，发送后台验证

				DialogManager.getInstance().showLoadingDialog(mContext, "正在绑定，请稍候...");
				if(mBindPhoneControl != null) {
					mBindPhoneControl.cancelTask();
				}
				
				// Binding sends the user name, the new phone and the code. Any previous bind
				// control is cancelled first, so repeated taps keep only one control.
				mBindPhoneControl = new BindPhoneControl(mContext);
				mBindPhoneControl.bindPhone(mUserName, mUserInputPhone, mCode, bindPhoneCallBack);

			}
		});

	}

	/** 
	 *
	 * <br>***绑定的第三阶段**<br>
	 * @param destPhone 设置成功后返回的绑定手机号码
	 */
	public void thirdStage(String destPhone) {
		// Once returnPhone is set, both the back image and cancelling refresh the account centre
		// with this number.
		this.returnPhone = destPhone;
		// Hides the input layout, dims stage two, highlights stage three and shows the result
		// layout.
		llMain.setVisibility(View.GONE);
		tvStageTwo.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("personal_security_stage_bg_gray"));
		tvStageTwoText.setTextColor(Color.parseColor("#CCCCCC"));
		tvStageThree.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("personal_security_stage_bg_light"));
		tvStageThreeText.setTextColor(Color.parseColor("#FF8400"));
		llNewMain.setVisibility(View.VISIBLE);

	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Each control is null until its stage has started a request. Whichever controls exist are
		// cancelled here.
		if(checkPasswdControl != null) {
			checkPasswdControl.cancelUserInfoTask();
		}
		if(mBindPhoneControl!=null) {
			mBindPhoneControl.cancelTask();
		}
		if(mGetCodeControl != null) {
			mGetCodeControl.cancelTask();
		}
	}



}
