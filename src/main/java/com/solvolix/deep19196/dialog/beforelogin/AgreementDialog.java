/*
 * Shows a full-screen dialog whose layout, text widget and text are all looked up by name through
 * ReflectResource. onCreate fills the widget with a raw text resource, and the back key closes the
 * dialog through DialogManager.
 */
package com.solvolix.deep19196.dialog.beforelogin;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.DataTransformUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 用户协议对话框
 */
public class AgreementDialog extends BaseFullScreenDialog {

	/**
	 * Kept so the text widget can be found inside the inflated layout.
	 */
	private View contentView;
	
	public AgreementDialog(Context context) {
		super(context);
		// never runs; keeps a reference to the hotfix class
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_agreement");
		setContentView(contentView);
		
		// The raw resource's stream is turned into one string for the widget.
		String txtStr = DataTransformUtil.getTXT2String(ReflectResource.getInstance(mContext).openRawResource("yl_agreement"));
		
		TextView textAgreemnent = (TextView) ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "agreement_text");
		textAgreemnent.setText(txtStr);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogManager.getInstance().closeAgreementDialog();
			// Returning true marks the back key as consumed.
			return true;
		}else {
			return false;
		}
	}

}
