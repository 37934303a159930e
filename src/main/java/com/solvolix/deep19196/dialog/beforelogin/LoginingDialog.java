/*
 * Full-screen progress dialog shown while a login runs; back and outside touches cannot cancel it.
 * It starts the loading image's frame animation and shows the user name with a logining message.
 * Its switch text view runs the click listener given to the constructor, and it is hidden when the
 * LoginSwitch asset setting turns switching off.
 */
package com.solvolix.deep19196.dialog.beforelogin;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.LogUtil;

import java.io.InputStream;
import java.util.Properties;

public class LoginingDialog extends BaseFullScreenDialog {
	
	private View contentView;
	private View.OnClickListener mClickListener;
	private TextView tvMessage,tvSwitch;
	private ImageView mImageLoading;
	private String userName;
	
	public LoginingDialog(Context context, String name, View.OnClickListener listener) {
		super(context);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		this.mClickListener = listener;
	    this.userName = name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_logining");
		setContentView(contentView);
		initView();
	}
	
	private void initView(){
		tvMessage = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "message_textview");
		tvSwitch = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "switch_textview");
		mImageLoading = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "loading_img");
		// The loading_img background must be an AnimationDrawable, or this cast throws.
		AnimationDrawable background = (AnimationDrawable) mImageLoading.getBackground();
		background.start();

		// 是否支持切换账号
		boolean isLoginswitch = true;
		try {
			Properties properties = new Properties();
			try (InputStream in = mContext.getResources().getAssets().open("YLLoginSwitch.ini")) {
				properties.load(in);
			}
			// Only the text "true", in any letter case, keeps the switch visible. A missing asset
			// or key lands in the catch and leaves the default of true.
			isLoginswitch = Boolean.parseBoolean(properties.get("LoginSwitch").toString());
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		if(!isLoginswitch){
			tvSwitch.setVisibility(View.GONE);
		}
		tvMessage.setText(userName + "，登陆中...");
		tvSwitch.setOnClickListener(mClickListener);
	}
}
