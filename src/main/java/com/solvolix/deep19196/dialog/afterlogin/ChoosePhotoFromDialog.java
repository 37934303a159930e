/*
 * Shows a bottom sheet that lets the user take a photo with the camera, pick one from the gallery,
 * or cancel. The constructor stores the callback and prepares a title-less, transparent window,
 * and onCreate inflates the layout and wires the three rows. The camera row reports true and the
 * gallery row reports false to the callback, and every row closes the dialog through
 * DialogManager. show plays an entry animation and stretches the window across the bottom. dismiss
 * plays an exit animation and ends the dialog only when that animation finishes.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.callback.function.ChoosePhotoFromCallBack;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

public class ChoosePhotoFromDialog extends BaseNothingDialog{
	
	private View contentView;
	private LinearLayout tvPhoto;
	private LinearLayout tvPickPhoto;
	private LinearLayout tvClose;
	
	private ChoosePhotoFromCallBack mChoosePhotoFromCallBack;

	public ChoosePhotoFromDialog(Context context, ChoosePhotoFromCallBack callBack) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mChoosePhotoFromCallBack = callBack;
        // Window features must be requested before any content is set, so this runs in the
        // constructor, ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background drops the default dialog frame, so only the layout
        // itself shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_select_photo");
		setContentView(contentView);
		
		tvPhoto = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "ll_camera");
		tvPickPhoto = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "ll_gallery");
		tvClose = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "ll_cancel");
		
		// 拍照
		tvPhoto.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onClick(View view) {
				// The callback may be null, in which case the dialog still closes.
				if(mChoosePhotoFromCallBack!=null) {
					mChoosePhotoFromCallBack.onChooseResult(true);
				}
				// The choice is reported to the callback before the dialog closes.
				DialogManager.getInstance().closeChoosePhotoFromDialog();
			}
		});
		
		// 从相册选择
		tvPickPhoto.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onClick(View view) {
				if(mChoosePhotoFromCallBack!=null) {
					mChoosePhotoFromCallBack.onChooseResult(false);
				}
				DialogManager.getInstance().closeChoosePhotoFromDialog();
			}
		});
		

		tvClose.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onClick(View view) {
				// Cancelling reports nothing to the callback.
				DialogManager.getInstance().closeChoosePhotoFromDialog();
			}
		});

	}

	
	@Override
    public void show() {
        super.show();
        // The entry animation is set only after super.show() has attached the window.
        contentView.setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext, "yl_anim_photo_dialog_in"));
        // 对话框贴在屏幕底部，宽度铺满
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // Setting y to the full display height pushes the window as low as the window manager
        // allows. The width fills the screen and the height fits the content.
        lp.y = dialogWindow.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the changed layout parameters to the already shown window.
        onWindowAttributesChanged(lp);
        // An outside touch cancels the dialog, and Dialog.cancel goes through the animated dismiss
        // below.
        setCanceledOnTouchOutside(true);
    }
	

    @Override
    public void dismiss() {
        // 退出动画结束后再真正关闭对话框
        Animation animation = ReflectResource.getInstance(mContext).getAnim(mContext, "yl_anim_photo_dialog_out");
        // dismiss does not call super.dismiss directly, so the window stays until the exit
        // animation ends.
        animation.setAnimationListener(new Animation.AnimationListener() {

			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                superDismiss();
            }
        });
        contentView.startAnimation(animation);
    }
    
    /**
     * Inside the anonymous listener, super.dismiss() would refer to the listener's superclass, so
     * this helper calls the dialog's own dismiss instead.
     */
    private void superDismiss() {
        super.dismiss();
    }

}
