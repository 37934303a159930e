/*
 * Collects a real name and ID-card number, validates them locally, and then either stores them
 * (from == 3) or submits them through UpdataIdControl under a loading dialog. The callback result
 * updates the view and the verified flag. The from value given to the constructor steers both
 * submitting and closing: 1 and 3 just close through DialogManager, while 2 also reports to
 * payCallback, with code 1 if verification succeeded and 3 if it did not. The back button and a
 * cancel gesture both end in cancelDialog. Detaching from the window cancels any pending
 * submission and restores the floating window that was hidden on attach.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.UpdataIdControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.solvolix.deep19196.widget.plugin.YLEditText;
import com.ylwl.fixpatch.AntilazyLoad;

public class IDCardDialog extends BaseNothingDialog implements DialogInterface.OnCancelListener,View.OnClickListener{

	private View contentView;
	private YLEditText etName;
	private YLEditText etIdCard;
	private Button btContinue;
	private TextView tvErrMsg;
	private ImageView tvBack;

	/**
	 * Prefill values that initView writes into the name and ID fields.
	 */
	private String name = "",idCard = "",username = "";
	/**
	 * isIdVerified is declared true but the constructor sets it false, so a dialog opened from the
	 * pay flow reports code 3 on close until a submission succeeds.
	 */
	private boolean isEdited = true,isIdVerified = true;
	/**
	 * Entry source: 2 is the pay flow that reports to payCallback, 3 stores the values locally
	 * instead of submitting them, and 1 and 3 both close without reporting; for any other value
	 * cancelDialog does nothing.
	 */
	private int from = 1;

	// 用于检测或修改实名信息
	private UpdataIdControl mUpdataIdControl;
	/**
	 * payCallback is invoked only when from == 2; initCallBack rebuilds updataIdCallBack before
	 * each network submission.
	 */
	private ActionCallBack payCallback,updataIdCallBack;
	private View editView,noEditView;

	/**
	 *
	 * @param context
	 * @param payCallback
	 * 支付结果回调（跳转认证对话框时需传入该回调，否则忽略该值）
	 * @param from
	 * 对话框来源，from=2表示从支付实名认证进入
	 * @param isEdited
	 * 是否允许编辑
	 * @param name
	 * 真实姓名
	 * @param idCard
	 * 身份证号码
	 */
	public IDCardDialog(Context context ,ActionCallBack payCallback,int from,boolean isEdited,String name,String idCard,String username) {
		super(context);
		// 永不执行，仅引用 AntilazyLoad 类
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.payCallback = payCallback;
		this.from = from;
		this.isEdited = isEdited;
		this.name = name;
		this.idCard = idCard;
		this.username = username;
		
		isIdVerified = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and widgets are looked up by name through ReflectResource, so these strings
		// must match the resource names exactly.
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_idcard_layout");
		setContentView(contentView);

		// initView must run before initListener, because the listeners are attached to the widgets
		// it looks up.
		initView();
		initListener();
	}

	private void initView(){
		setCancelable(true);

		etName = (YLEditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_name");
		etIdCard = (YLEditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_idcard");
		btContinue = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "bnt_submit");
		tvErrMsg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_errmsg");
		tvBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_back");
		editView = ReflectResource.getInstance(mContext).getWidgetView(contentView, "layout_shiminging");
		// editView holds the input form and noEditView the success image; the submit callback
		// swaps their visibility once verification succeeds.
		noEditView = ReflectResource.getInstance(mContext).getWidgetView(contentView, "imageView_check_success");

		tvBack.setVisibility(View.VISIBLE);
		etName.setText(name);
		etIdCard.setText(idCard);
		tvErrMsg.setVisibility(View.GONE);
	}

	private void initListener(){
		tvBack.setOnClickListener(this);
		btContinue.setOnClickListener(this);
		setOnCancelListener(this);
	}

	/**
	 * On resultCode 1 the handler hides the form, shows the success image and marks the identity
	 * verified, with an extra toast when from == 2. Any other code clears the verified flag and
	 * toasts the server message, or a generic retry message when the wrapper or its message is
	 * empty.
	 */
	private void initCallBack(){
		updataIdCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int resultCode, Object data) {
				// The cast runs before the code check, so data must be a ResultWrapper or null in
				// both outcomes.
				ResultWrapper result = (ResultWrapper) data;
				// The loading dialog is closed first, whatever the outcome.
				DialogManager.getInstance().closeLoadingDialog();

				if(resultCode == 1){
					if(from == 2){
						ToastUtil.showToast(mContext, "实名认证成功，退出此页面后继续支付", Toast.LENGTH_SHORT);
					}
					noEditView.setVisibility(View.VISIBLE);
					editView.setVisibility(View.GONE);
					isIdVerified = true;
					isEdited = false;
				}else{
					isIdVerified = false;
					if(result == null || TextUtils.isEmpty(result.getErrcMsg())){
						ToastUtil.showToast("实名信息提交失败，请重试", mContext);
					}else{
						ToastUtil.showToast(result.getErrcMsg(), mContext);
					}
				}
			}
		};
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Floating-window views are removed while this dialog is attached and brought back in
		// onDetachedFromWindow.
		FloatWindowManager.getInstance().releaseAllViews();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops a submission that may still be running when the dialog leaves the window;
		// mUpdataIdControl stays null if no network submission was made.
		if(mUpdataIdControl != null){
			mUpdataIdControl.cancelTask();
		}

		FloatWindowManager.getInstance().showCurrentFloatWindow(mContext);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// The clicked view's id is compared with the back and submit ids, so any other view using
		// this listener is ignored.
		if(id == tvBack.getId()){
			cancelDialog();
		}else if(id == btContinue.getId()){
			TelephoneUtil.closeKeyBoard(mContext, btContinue);
			commit();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancelDialog();
	}

	private void cancelDialog(){
		if(from == 1){
			DialogManager.getInstance().closeIdCardDialog();
		}
		else if(from == 2){ // 支付界面监端实名认证
			if(isIdVerified){ // 实名信息验证通过
				DialogManager.getInstance().closeIdCardDialog();
				// Example: with from = 2, a successful submission has set isIdVerified to true, so
				// closing reports 1; closing before that shows the cancel toast and reports 3.
				payCallback.onActionResult(1, null);
			}else{
				ToastUtil.showToast(mContext, "取消支付（请先进行实名认证）", Toast.LENGTH_SHORT);
				DialogManager.getInstance().closeIdCardDialog();
				payCallback.onActionResult(3, null);
			}
		}else if(from == 3){
			DialogManager.getInstance().closeIdCardDialog();
		}
	}

	/**
	 * Checks run in order: name, ID format, adult age. The first failure shows its message in
	 * tvErrMsg and stops, and the error line is hidden only when all three pass.
	 */
	private void commit(){
		String strName = etName.getText().toString().trim();
		String strIdCard = etIdCard.getText().toString().trim();

		if(!CheckUtil.isValidRealName(strName)){
			tvErrMsg.setText("！请输入真实姓名");
			tvErrMsg.setVisibility(View.VISIBLE);
			return;
		}
		if(!CheckUtil.isIDCard(strIdCard)){
			tvErrMsg.setText("！请输入真实身份证号码");
			tvErrMsg.setVisibility(View.VISIBLE);
			return;
		}
		if(!CheckUtil.isAdult(strIdCard)){
			tvErrMsg.setText("！请输入成人身份证号码");
			tvErrMsg.setVisibility(View.VISIBLE);
			return;
		}

		tvErrMsg.setVisibility(View.GONE);
		
		// from == 3 skips the network call: the values go to UserHelper, the dialog closes at
		// once, and isIdVerified stays unchanged.
		if(from == 3) {
			UserHelper.setRegValue(strName, strIdCard);
			DialogManager.getInstance().closeIdCardDialog();
			return;
		}

		initCallBack();
		Dialog loadingDialog = DialogManager.getInstance().showLoadingDialog(mContext,"正在提交实名信息，请稍后...");
		mUpdataIdControl = new UpdataIdControl(mContext);
		// The username comes from the stored user info, not from the username constructor
		// argument.
		mUpdataIdControl.updateUserInfo(UserHelper.getUserInfo().getUserName(), strIdCard, strName, updataIdCallBack);
		// 加载对话框可以取消，取消后不会走验证接口
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onCancel(DialogInterface dialog) {
				DialogManager.getInstance().closeLoadingDialog();
				if(mUpdataIdControl != null){
					mUpdataIdControl.cancelTask();
				}
			}

		});
	}
}
