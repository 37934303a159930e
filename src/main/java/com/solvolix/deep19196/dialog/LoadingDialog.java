/*
 * A cancelable loading dialog that shows an animated image and an optional hint text, with the
 * layout loaded by name through ReflectResource when the dialog is first created. setMessage can
 * be called before or after the views exist. It stores the text or resource id, and initView
 * applies it once the TextView is found. Every show() resizes the window to a fixed 260×80 dp box
 * centred on screen.
 */
package com.solvolix.deep19196.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.ScreenUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class LoadingDialog extends BaseNothingDialog {

    private View contentView;

    /**
     * Width and height are given in dp and turned into pixels in show() with ScreenUtil.dip2px, so
     * the box is the same physical size on any screen density.
     */
    private final int DEFAULT_WIDTH = 260;  //dp

    private final int DEFAULT_HEIGHT = 80;  //dp

    private Context mContext;

    private ImageView mImageLoading;

    private TextView mTvHint;

    /** 显示前设置的消息：文字控件在第一次 show（onCreate）时才有，届时再填上 */
    private CharSequence mMessage;

    /**
     * A value of 0 means no resource message is set. The two setters clear each other, so at most
     * one of mMessageRes and mMessage is in use, and initView checks the resource id first.
     */
    private int mMessageRes;

    public LoadingDialog(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_loading");
        setContentView(contentView);

        initView();

        setCancelable(true);
        // The back key cancels the dialog, but a tap outside it does not.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        mTvHint = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "loading_tv_hint");
        mImageLoading = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "loading_img");
        // The cast expects the layout's image background to be an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) mImageLoading.getBackground();
        animationDrawable.start();
        if (mMessageRes != 0) {
            mTvHint.setText(mMessageRes);
        } else if (mMessage != null) {
            mTvHint.setText(mMessage);
        }
    }

    /**
     * 设置要显示的消息
     */
    public void setMessage(CharSequence message) {
        mMessage = message;
        mMessageRes = 0;
        // Before the first show the TextView is still null, so the text is only stored and
        // initView applies it later.
        if (mTvHint != null) {
            mTvHint.setText(message);
        }
    }

    /**
     * 设置要显示的消息
     */
    public void setMessage(int resId) {
        mMessageRes = resId;
        mMessage = null;
        if (mTvHint != null) {
            mTvHint.setText(resId);
        }
    }

    /**
     * @描述: 显示
     */
    @Override
    public void show() {
        super.show();
        // The window attributes are set after super.show() on every call, so the fixed size and
        // centre gravity replace whatever the layout or base class set.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ScreenUtil.dip2px(mContext, DEFAULT_WIDTH);
        layoutParams.height = ScreenUtil.dip2px(mContext, DEFAULT_HEIGHT);
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);
    }


}
