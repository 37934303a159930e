/*
 * Shows a gift code the user has received and lets the user copy it. The code passed to the
 * constructor is shown in the text view. The copy button puts it on the clipboard, shows a short
 * toast and closes the dialog through DialogManager.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.ToastUtil;

/**** 
 * 领取礼包码弹窗
 */
public class GiftKeyDialog extends BaseNothingDialog {

	private View contentView;
	private String giftKey;
	private TextView tvGiftKey;
	private Button btnCopy;
	
	public GiftKeyDialog(Context context, String giftKey) {
		super(context);
		this.giftKey = giftKey;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_giftkey_get");
		initView();
		setContentView(contentView);
	}

	
	/*** 
	 * 初始化界面
	 */
	private void initView(){
		tvGiftKey = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_gift_key");
		btnCopy = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_gift_copy");
		
		// The code is shown exactly as passed to the constructor.
		tvGiftKey.setText(giftKey);
		
		btnCopy.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				// Uses the android.content ClipboardManager, which the TargetApi annotation ties
				// to Honeycomb, and copies the code as plain text.
				ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(giftKey);
				ToastUtil.showToast(mContext, "礼包码已复制到剪切板", Toast.LENGTH_SHORT);
				DialogManager.getInstance().closeGiftKeyDialog();
			}
		});
	}
	
	

}
