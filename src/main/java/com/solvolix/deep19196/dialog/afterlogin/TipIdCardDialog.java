/*
 * Shows a prompt before real-name ID verification. Its continue button replaces this dialog with
 * the ID card dialog, and cancelling reports the outcome to a payment callback when one exists. A
 * non-null payCallback marks the payment flow: continue opens the ID card dialog in mode 2 instead
 * of 1, and both cancel and detach also restore or release the floating window views.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.ToastUtil;

public class TipIdCardDialog extends BaseNothingDialog implements
		DialogInterface.OnCancelListener {

	private View contentView;
	private Button btContinue;
	private boolean isPaying = false;
	private String username = "";
	private ActionCallBack payCallback;

	public TipIdCardDialog(Context context, boolean isPaying,
			ActionCallBack payCallback, String username) {
		super(context);
		// A back press cancels the dialog and so runs onCancel, but touches outside it are
		// ignored.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
		this.isPaying = isPaying;
		this.payCallback = payCallback;
		this.username = username;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"yl_dialog_idcard_point");
		setContentView(contentView);
		initView();
		initListener();
	}

	private void initView() {
		btContinue = (Button) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "bt_continue");
	}

	private void initListener() {
		setOnCancelListener(this);
		btContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes this prompt before opening the ID card dialog, passing along the same
				// username and callback.
				DialogManager.getInstance().closeTipIdCardDialog();
				if (payCallback != null)
					DialogManager.getInstance().showIdCardDialog(mContext,
							payCallback, 2, false, null, null, username);
				else
					DialogManager.getInstance().showIdCardDialog(mContext,
							payCallback, 1, false, null, null, username);
			}
		});
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only in the payment flow, where payCallback is set, are all floating window views
		// released once this dialog leaves the window.
		if (payCallback != null)
			FloatWindowManager.getInstance().releaseAllViews();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		DialogManager.getInstance().closeTipIdCardDialog();
		if (payCallback != null) {
			ToastUtil.showToast(mContext, "取消支付（请先进行实名认证）", Toast.LENGTH_SHORT);
			FloatWindowManager.getInstance().showCurrentFloatWindow(mContext);
			// Result code 3 reports the cancelled payment to the caller after the floating window
			// is shown again.
			payCallback.onActionResult(3, null);
		}
	}

}
