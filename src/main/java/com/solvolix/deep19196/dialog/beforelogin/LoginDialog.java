/*
 * Login dialog that prefills the account and password, offers saved accounts from the local user
 * database in a drop-down list, and starts a login once both fields pass validation. On login it
 * closes itself and shows the logining dialog. After a 2000 ms timer it posts to a Handler that
 * starts a LoginControl task. The shared mLoginControl field lets a newer attempt or the cancel
 * button stop the pending task. The result callback closes the logining dialog and, on any code
 * other than 1, reopens this dialog with the last logged-in user's stored credentials; cancelling
 * notifies the registered login callback.
 */
package com.solvolix.deep19196.dialog.beforelogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvolix.deep19196.adapter.OptionsAdapter;
import com.solvolix.deep19196.base.BaseAnimationDialog;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.LoginControl;
import com.solvolix.deep19196.database.UserInfoDao;
import com.solvolix.deep19196.manager.CallBackManager;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.ScreenUtil;
import com.solvolix.deep19196.util.ToastUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class LoginDialog extends BaseAnimationDialog implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private View contentView;
	/**
	 * Set only by the login Handler, and read by it and by the cancel listener, so an earlier task
	 * is cancelled before a new one starts.
	 */
	private LoginControl mLoginControl;
	private EditText etAccount,etPassd;
	private ImageView imgSelectAccount;
	private Button btLogin,btReg;
	private TextView tvFindPwd;
	private LinearLayout accountLayout;

	private PopupWindow ppw;
	private View listContentView;
	private ListView accountList;
	private OptionsAdapter mOptionsAdapter;
	private ArrayList<UserInfo> mUserInfos;
	private ActionCallBack loginCallBack;
	/**
	 * Prefill values from the two-argument constructor, written into the fields by initData; a
	 * null value leaves the field empty.
	 */
	private String account,passwd;

	/** 供系统恢复 Fragment 时调用，见 BaseAnimationDialog() */
	public LoginDialog() {
	}

	public LoginDialog(Context context, String account, String passwd) {
		super(context);
		this.account = account;
		this.passwd = passwd;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A restored instance returns no view and skips initView and initData, so its widget
		// fields stay null.
		if (isRestored()) {
			return null;
		}
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_login");
		initView();
		initData();
		return contentView;
	}

	private void initView(){
		etAccount = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "loginaccount");
		etPassd = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "loginpassword");
		imgSelectAccount = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_select");
		tvFindPwd = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_find_pwd");
		btLogin = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "login");
		btReg = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "register");
		accountLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "rl_login");

		listContentView = ReflectResource.getInstance(mContext).getLayoutView("yl_pop_options");
		accountList = (ListView) ReflectResource.getInstance(mContext).getWidgetView(listContentView, "list");

		CheckUtil.inputFilterSpace(etAccount);
		CheckUtil.inputFilterSpace(etPassd);
	}

	private void initData(){
		etAccount.setText(account);
		etPassd.setText(passwd);
		UserInfoDao dao = new UserInfoDao(mContext);
		// The adapter and onItemClick use this same list object, so a tapped row position indexes
		// straight into mUserInfos.
		mUserInfos = dao.getUserInfoList();
		dao.closeDataBase();
		mOptionsAdapter = new OptionsAdapter(mContext, mUserInfos);
		accountList.setAdapter(mOptionsAdapter);
		loginCallBack = new ActionCallBack() {
				@Override
				public void onActionResult(int code, Object data) {
					DialogManager.getInstance().closeLoginingDialog();
					// Code 1 leaves things as they are. Every other code reopens login with the
					// most recently used account from the database, not with what was typed.
					if(code != 1){
						UserInfoDao dao = new UserInfoDao(mContext);
						UserInfo info = dao.getLastLoginUserInfo();
						String account = info.getAccount();
						String password = info.getPassword();
						dao.closeDataBase();
						DialogManager.getInstance().showLoginDialog(mContext, account, password);						
					}	
				}
			};
	}

	@Override
	public void initListener() {
		imgSelectAccount.setOnClickListener(this);
		tvFindPwd.setOnClickListener(this);
		btLogin.setOnClickListener(this);
		btReg.setOnClickListener(this);
		accountList.setOnItemClickListener(this);
	}

	@Override
	public void removeListener() {
		imgSelectAccount.setOnClickListener(null);
		tvFindPwd.setOnClickListener(null);
		btLogin.setOnClickListener(null);
		btReg.setOnClickListener(null);
		accountList.setOnItemClickListener(null);
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if(CallBackManager.getInstance().getLoginCallBack() != null){
			CallBackManager.getInstance().getLoginCallBack().onLoginCancel();
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// 已被换掉的旧对话框晚到的回调不关新的
		if (DialogManager.getInstance().isCurrentDialog(this)) {
			DialogManager.getInstance().closeLoginDialog();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == imgSelectAccount.getId()){
			showPopupWindow();
		}else if(v.getId() == tvFindPwd.getId()) {
			// Find-password and register replace this dialog, so it is closed before the next one
			// is shown.
			DialogManager.getInstance().closeLoginDialog();
			DialogManager.getInstance().showFindPwdDialog(mContext);
		}else if(v.getId() == btLogin.getId()){
			doLogin();
		} else if(v.getId() == btReg.getId()) {
			DialogManager.getInstance().closeLoginDialog();
			DialogManager.getInstance().showRegByPhoneFirstDialog(mContext, "", "");
		}
	}

	private void showPopupWindow(){
		// Created on the first tap only: its width is taken from accountLayout at that moment, its
		// height is 123 dp, and later taps reuse it.
		if(ppw == null){
			ppw = new PopupWindow(listContentView, accountLayout.getWidth(), ScreenUtil.dip2px(mContext, 123), true);
			ppw.setOutsideTouchable(true);
			ppw.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("yl_bg_transparent"));
			ppw.setFocusable(true);
		}
		ppw.showAsDropDown(accountLayout, 0, 0);
		mOptionsAdapter.notifyDataSetChanged();
	}
	
	private void closePopupWindow() {
		if(ppw != null) {
			ppw.dismiss();
		}
	}
	
	
	private void doLogin(){
		// The account is checked before the password is read; a non-empty message from CheckUtil
		// is shown as a toast and stops the login.
		final String userAccount = etAccount.getText().toString().trim();
		String resultMsg = CheckUtil.checkAccountVaild(userAccount);
		if(!TextUtils.isEmpty(resultMsg)){
			ToastUtil.showToast(resultMsg, mContext);
			return;
		}
		final String userPasswd = etPassd.getText().toString().trim();
		resultMsg = CheckUtil.checkPasswdVaild(userPasswd);
		if(!TextUtils.isEmpty(resultMsg)){
			ToastUtil.showToast(resultMsg, mContext);
			return;
		}
		
		// Created on the calling UI thread, so the timer thread's message runs handleMessage
		// there; any earlier task is cancelled before a new LoginControl starts.
		final Handler loginHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(mLoginControl != null) {
					mLoginControl.cancelTask();	
				}
				mLoginControl = new LoginControl(mContext);
				mLoginControl.login(userAccount, userPasswd, loginCallBack);
			}
		};
		
		final Timer timer = new Timer();
		// Stops the timer so that a login not yet started never starts, cancels a running task,
		// and returns to the login dialog with the typed values.
		View.OnClickListener loginingCancelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(timer != null){
					timer.cancel();
				}
				if(mLoginControl != null) {
					mLoginControl.cancelTask();
				}
				DialogManager.getInstance().closeLoginingDialog();

				DialogManager.getInstance().showLoginDialog(mContext, userAccount, userPasswd);
			}
		};
		
		// This dialog closes before the logining dialog shows. The timer fires 2000 ms later, so
		// the cancel listener has that window to stop the attempt before any request starts.
		DialogManager.getInstance().closeLoginDialog();
		DialogManager.getInstance().showLoginingDialog(mContext, userAccount, loginingCancelListener);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				loginHandler.sendEmptyMessage(1);
				// 只跑这一次：结束定时器的线程
				timer.cancel();
			}
		}, 2000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserInfo info = mUserInfos.get(position);
		etAccount.setText(info.getAccount());
		etPassd.setText(info.getPassword());
		closePopupWindow();
	}
}
