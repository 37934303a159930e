/*
 * Shows a modal loading dialog whose only content is a frame animation, with layout, view and
 * drawable all looked up by name through ReflectResource. The constructor blocks the user from
 * dismissing it, and onCreate builds the view and starts the animation.
 */
package com.solvolix.deep19196.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * @描述 显示加载动画的dialog
 */
public class BaseLoadingDialog extends BaseNothingDialog {

	public BaseLoadingDialog(Context context) {
		super(context);
		// Boolean.FALSE unboxes to false, so this print never runs.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		
		this.setCanceledOnTouchOutside(false);
		// Neither an outside touch nor the back key closes the dialog, so the code that shows it
		// must also dismiss it.
		this.setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		View root = ReflectResource.getInstance(mContext).getLayoutView("pay_bg_dialog");
		setContentView(root);
		
		ImageView ivContentIco = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(root, "kaopu_loading_dialog_img");//R.id.kaopu_loading_dialog_img
		
		ivContentIco.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("ani_loading_dialog"));//R.drawable.ani_loading_dialog
		// The cast requires the named drawable to be an AnimationDrawable, or it throws
		// ClassCastException. Starting it in onCreate makes it animate as soon as the dialog is
		// first shown.
		AnimationDrawable animation = (AnimationDrawable) ivContentIco.getDrawable();
		animation.start();

	}
}
