/*
 * Small loading dialog that fetches the logged-in user's real-name verification info and then
 * sends the user on to the next dialog. onCreate starts an animated loading image and calls
 * GetUserInfoControl with one callback. The reply, together with whether the check began during
 * payment (mIsPaying), decides the next step: resume payment through mPayCallback, open the ID
 * card dialog, or open the ID card tip dialog. Failure and user cancellation both close this
 * dialog and show the floating window again. During payment they also report code 3 to
 * mPayCallback.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.bean.PersonalInfo;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.GetUserInfoControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.ScreenUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 获取实名认证信息的加载对话框
 */
public class RefreshIdInfoDialog extends BaseNothingDialog implements OnCancelListener {

	/**
	 * Window size in dp, converted to pixels in show().
	 */
	private final int DEFAULT_WIDTH = 285;
	private final int DEFAULT_HEIGHT = 80;
	
	private Context mContext;
	private View contentView;
	private ImageView mImageLoading;
	private TextView mTvHint;
	
	private GetUserInfoControl mGetUserInfoControl;
	private ActionCallBack mActionCallBack;
	private boolean mIsPaying = false;			//标识 实名认证是否在支付时调用
	private ActionCallBack mPayCallback;		//支付回调
	
	/**
	 * @param payCallback 支付回调
	 */
	public RefreshIdInfoDialog(Context context, final boolean isPaying, final ActionCallBack payCallback) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mContext = context;
		mIsPaying = isPaying;
		mPayCallback = payCallback;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext)
				.getLayoutView("yl_dialog_loading");
		setContentView(contentView);
		
		setCancelable(true);
		// A back press cancels and reaches onCancel, while taps outside are ignored so a stray
		// touch does not drop the request.
		setCanceledOnTouchOutside(false);
		setOnCancelListener(this);
		
		initView();
		initCallBack();
		// 获取用户信息
		getIdInfo();
	}

	private void initView() {
		mTvHint = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "loading_tv_hint");
		mImageLoading = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "loading_img");
		((AnimationDrawable) mImageLoading.getBackground()).start();
	}
	
	private void initCallBack() {
		mActionCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onActionResult(int resultCode, Object data) {
				if (resultCode == 1) {
					PersonalInfo personalInfo = (PersonalInfo) data;
					// 已经做过实名认证
					if (personalInfo.isIdVerified()) {
						// Verified during payment: this dialog is not closed here, and payment
						// continues with code 1 and null data.
						if(mIsPaying){
							mPayCallback.onActionResult(1, null);
						}else{
							DialogManager.getInstance().closeRefreshIdInfoDialog(); 
							//认证信息缺失,则需要修改实名认证
							boolean editable = TextUtils.isEmpty(personalInfo.getIdcard()) || TextUtils.isEmpty(personalInfo.getiName());
							DialogManager.getInstance().showIdCardDialog(mContext, null,
									1,editable,personalInfo.getiName(), personalInfo.getIdcard(), UserHelper.getUserInfo().getUserName());
						}
					} else {
						// Not verified during payment: the tip dialog receives mPayCallback so it
						// can continue or stop the payment itself.
						if(mIsPaying){
							DialogManager.getInstance().closeRefreshIdInfoDialog(); 
							DialogManager.getInstance().showTipIdCardDialog(mContext,true, mPayCallback,personalInfo.getUsername());
						}else{
							DialogManager.getInstance().closeRefreshIdInfoDialog();
							// Not verified outside payment: the ID card dialog opens with no name
							// or ID number to prefill.
							DialogManager.getInstance().showIdCardDialog(mContext,
									null, 1,
									false, null, null, UserHelper.getUserInfo().getUserName());
						}
					}
				} else if (resultCode == 2) {
					// Code 2 is the failure path, and it restores the floating window hidden in
					// onAttachedToWindow; codes other than 1 and 2 are ignored and leave the
					// dialog open.
					DialogManager.getInstance().closeRefreshIdInfoDialog();
					FloatWindowManager.getInstance().showCurrentFloatWindow(mContext);
					if(mIsPaying){
						ToastUtil.showToast(mContext, "支付过程异常（获取实名认证信息失败）， 请稍后重试", Toast.LENGTH_SHORT);
						// Code 3 tells the payment flow to stop; onCancel sends the same code.
						mPayCallback.onActionResult(3, null);
					}else{
						ToastUtil.showToast(mContext, "获取实名认证信息失败， 请稍后重试", Toast.LENGTH_SHORT);
					}
				}
			}
		};
		
	}
	
	private void getIdInfo() {
		mGetUserInfoControl = new GetUserInfoControl(mContext);
		// The request is built from the stored user info, so a user must be logged in before this
		// dialog is created.
		UserInfo userInfo = new UserInfo(UserHelper.getUserInfo(), false);
		mGetUserInfoControl.getUserInfo(userInfo, mActionCallBack);
	}

	public void setMessage(CharSequence message) {
		// mTvHint exists only after onCreate has run initView, so setMessage must not be called
		// before the dialog is created.
		mTvHint.setText(message);
	}

	public void setMessage(int messageId) {
		mTvHint.setText(messageId);
	}

	@Override
	public void show() {
		super.show();
		
		// The size is applied after super.show(), with dp values converted through ScreenUtil,
		// e.g. 285 by 80 dp centred on screen.
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = ScreenUtil.dip2px(mContext, DEFAULT_WIDTH);
		params.height = ScreenUtil.dip2px(mContext, DEFAULT_HEIGHT);
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Hides all floating window views while the loading dialog is on screen; the failure and
		// cancel paths show them again.
		FloatWindowManager.getInstance().releaseAllViews();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// 取消获取用户信息
		mGetUserInfoControl.cancelUserInfoTask();
		// The pending request is cancelled before this dialog closes and the floating window comes
		// back.
		DialogManager.getInstance().closeRefreshIdInfoDialog();
		FloatWindowManager.getInstance()
				.showCurrentFloatWindow(mContext);
		// During payment, cancelling aborts the payment with code 3; otherwise only a failure
		// toast is shown.
		if(mIsPaying){
			ToastUtil.showToast(mContext, "取消支付（请先进行实名认证）", Toast.LENGTH_SHORT);
			mPayCallback.onActionResult(3, null);
		}else{
			ToastUtil.showToast(mContext, "获取实名认证信息失败， 请稍后重试", Toast.LENGTH_SHORT);
		}
	}

}
