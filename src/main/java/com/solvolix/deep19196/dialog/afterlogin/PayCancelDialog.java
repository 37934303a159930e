/*
 * Shows a confirmation dialog for leaving an unfinished payment. onCreate inflates a named layout
 * through ReflectResource, looks up its title, message and two buttons, sets their texts and
 * registers the dialog as the buttons' click listener. Either button closes the dialog through
 * DialogManager; only tvOk also reports result code 1 to the callback given at construction.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

public class PayCancelDialog extends BaseNothingDialog implements View.OnClickListener{

	private View contentView;
	private TextView tvTitle,tvMsg;
	private Button tvOk,tvCancel;
	/**
	 * May be null, in which case tvOk only closes the dialog.
	 */
	private ActionCallBack cancelCallBack;

	public PayCancelDialog(Context context,ActionCallBack cancelCallBack) {
		super(context);
		// 永不执行，仅引用 AntilazyLoad 类
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.cancelCallBack = cancelCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_normal");

		// Both steps read contentView, so the layout must be inflated first.
		initView();
		initListener();
		
		setContentView(contentView);
	}

	private void initView(){
		tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "title");
		tvMsg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "message");
		// tvOk is bound to the layout's negativeButton and tvCancel to positiveButton; onClick
		// goes by these fields.
		tvOk = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "negativeButton");
		tvCancel = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "positiveButton");

		tvTitle.setText("退出支付");
		tvMsg.setText("交易未完成，是否结束支付?");
		tvOk.setText("确定退出");
		tvCancel.setText("继续支付");
	}

	private void initListener(){
		tvOk.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// Buttons are told apart by view id, so the two layout buttons need distinct ids.
		if(id == tvOk.getId()){
			DialogManager.getInstance().closePayCancelDialog();
			if(cancelCallBack != null){
				cancelCallBack.onActionResult(1, null);
			}
		}else if(id == tvCancel.getId()){
			DialogManager.getInstance().closePayCancelDialog();
		}
	}
}
