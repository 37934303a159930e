/*
 * Shows a dialog whose layout and close button are looked up by name through ReflectResource. The
 * button asks DialogManager to close the dialog. When the dialog leaves its window, the stored
 * callback receives result code 1 with null data. The callback is used without a null check, so it
 * must be non-null.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

public class CancelPayOverDialog extends BaseNothingDialog {
	/**内容View*/
	private View contentView;
	/**返回按钮*/
	private Button btCancel;

	private ActionCallBack mActionCallBack;

	/**
	 *
	 * 1. <br> 功能介绍：<br>
	  *     取消支付结束对话框，关闭时通知回调
	 * @param context 上下文
	 * @param callBack 对话框关闭时的回调
	 */
	public CancelPayOverDialog(Context context, ActionCallBack callBack) {
		super(context);
		// Boolean.FALSE unboxes to false, so the print never runs and only the class reference
		// remains.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mActionCallBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, which finds the close button inside contentView.
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_cancel_pay_over");
		setContentView(contentView);
		// 初始化View
		initView();
	}

	/**
	 *
	 * <br>***初始化View***<br>
	  *   通过 此方法初始化View，如果需要改变View的样式，则需要在这里处理
	 */
	private void initView() {

		// 返回按钮
		btCancel = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "alert_dialog_btn_close");
		// 返回按钮事件监听
		btCancel.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onClick(View view) {
				// The callback fires later, from onDetachedFromWindow, not here.
				DialogManager.getInstance().closeCancelPayOverDialog();
			}
		});

	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Runs after the superclass detach handling and on each detach, so the caller is told of
		// the close whatever triggered it.
		mActionCallBack.onActionResult(1, null);

	}

}
