/*
 * Shows a full-screen dialog with the account's phone number, partly masked, and its username, and
 * lets the user go back or continue to setting up security. The constructor only stores the two
 * strings. onCreate inflates the layout by name, then initView fills the widgets and initListener
 * wires both clickable views to onClick. Continue hands off to the bind dialog through
 * DialogManager and passes the unmasked phone.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * <br>***用户中心设置密保对话框类***<br>
 *
 * 1. <br> 功能介绍：<br>
 *          展示当前绑定的手机号和用户名，并可继续设置密保
 * 2. <br> 注意事项：<br>
 *          无
 */
public class AccountSafetyDialog extends BaseFullScreenDialog implements View.OnClickListener {

	/**内容View*/
	private View contentView;

	/**返回控件*/
	private ImageView imgBack;
	/**标题控件*/
	private TextView tvTtitle;
	/**手机号码控件*/
	private TextView tvPhone;
	/**用户名控件*/
	private TextView tvUserName;
	/**继续设置密保按钮*/
	private Button btnContinue;

	/**手机号码*/
	private String mPhone;
	/**用户名*/
	private String userName;

	/**
	 *
	 * <br>
	 *
	 * @param context 上下文
	 * @param phone 手机号
	 * @param username 用户名
	 */
	public AccountSafetyDialog(Context context,String phone, String username) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// Both values are kept as given, null included, and are read only once the views exist in
		// onCreate.
		this.mPhone = phone;
		this.userName = username;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_account_seafety");
		setContentView(contentView);
		// 初始化View
		initView();
		// 初始化事件监听器
		initListener();
	}

	/**
	 *
	 * <br>***初始化View***<br>
	 *          通过 此方法初始化View，如果需要改变View的样式，则需要在这里处理
	 */
	private void initView() {

		// Lets the back key dismiss the dialog as well as the back image.
		setCancelable(true);

		imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_back");
		tvTtitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
		tvTtitle.setText("设置密保");
		imgBack.setVisibility(View.VISIBLE);
		tvPhone = (TextView)  ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_phone");
		tvUserName = (TextView)  ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_username");
		btnContinue = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_continue");

		if(!TextUtils.isEmpty(mPhone)) {
			// 按位置遮住第 5 到 8 位；不足 8 位时原样显示
			String maskedPhone = mPhone.length() < 8 ? mPhone : mPhone.substring(0, 4) + "****" + mPhone.substring(8);
			// For example "13812345678" shows as "1381****678", and the eight-character "12345678"
			// shows as "1234****".
			tvPhone.setText(maskedPhone);
		}

		// A null username leaves the view empty, because TextView shows null text as an empty
		// string.
		tvUserName.setText(userName);

	}

	/**
	 *
	 * <br>***初始化监听器***<br>
	 *          通过 此方法初始化监听器，如果需要添加监听事件则需要在这里处理
	 */
	private void initListener() {
		imgBack.setOnClickListener(this);
		btnContinue.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		// Both branches close this dialog first, so it is gone before the bind dialog is opened.
		if(id == imgBack.getId()) {
			DialogManager.getInstance().closeAccountSafetyDialog();

		}else if(id == btnContinue.getId()) {
			DialogManager.getInstance().closeAccountSafetyDialog();
			// The raw phone is passed on so the bind dialog can refuse to bind the number that is
			// already bound.
			DialogManager.getInstance().showBindSafetyDialog(mContext, mPhone, userName);
		}


	}



}
