/*
 * Asks the user to confirm an account switch in a generic two-button dialog. onCreate inflates the
 * layout, fills in texts and listeners, then sets it as content. onClick tells the buttons apart
 * by view id. Confirming clears the stored user info, tears down floating views, activities and
 * dialogs, starts login and notifies the logout callback.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.CallBackManager;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.manager.YLActivityManager;
import com.solvolix.deep19196.resource.ReflectResource;

public class SwitchAccountDialog extends BaseNothingDialog implements
		View.OnClickListener {

	private View contentView;
	private TextView tvTitle;
	private TextView tvMsg;
	private Button tvOk;
	private Button tvCancel;

	public SwitchAccountDialog(final Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"yl_dialog_normal");
		initView();
		initListener();
		// Widgets are looked up on the inflated view itself, so initView already works before it
		// becomes the content.
		setContentView(contentView);
	}

	private void initView() {
		tvTitle = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "title");
		tvMsg = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "message");
		// Confirm is the layout's negativeButton and cancel its positiveButton; the labels set
		// below give them their meaning.
		tvOk = (Button) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "negativeButton");
		tvCancel = (Button) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "positiveButton");

		tvTitle.setText("温馨提示");
		tvMsg.setText("是否切换账号?");
		tvOk.setText("确定");
		tvCancel.setText("取消");
	}

	private void initListener() {
		tvOk.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == tvOk.getId()) {
			// Both stored user records are cleared and all UI is closed before login starts;
			// closeAllDialog also closes this dialog.
			UserHelper.setUserInfo(null);
			UserHelper.setDeepUserInfo(null);
			FloatWindowManager.getInstance().releaseAllViews();
			YLActivityManager.getInstance().closeAllActivity();
			DialogManager.getInstance().closeAllDialog();
			UserHelper.login(mContext);
			// The switch callback is optional and is called last, after login has been started.
			if (CallBackManager.getInstance().getLogoutAccountCallBack() != null) {
				CallBackManager.getInstance().getLogoutAccountCallBack()
						.onSwitch();
			}
		} else if (id == tvCancel.getId()) {
			// Cancel closes only this dialog and leaves the session unchanged.
			DialogManager.getInstance().closeSwitchAccountDialog();
		}
	}
}
