/*
 * Starts a payment for a PayInfoWrapper and routes it into the flow for its pay method. pay()
 * stores the wrapper and caller callback in fields, picks the class the payment parameters should
 * be parsed into, and asks a new GetPayParamsControl to fetch them. The fetch reports back through
 * getPayParamsCallBack, which sends action ids 4, 5, 6 and 3 to the voucher, success, failure and
 * cancel handlers. Those handlers read the stored fields, so pay() must run before any result
 * arrives. On success, paySuccess hands the parameters to a channel-specific control's performPay;
 * results reach the caller as 5 for success, 6 for failure and 3 for cancel.
 */
package com.solvolix.deep19196.control.pay;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.bean.PayInfoWrapper;
import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.solvolix.deep19196.bean.response.pay.AliPayParamsResponse;
import com.solvolix.deep19196.bean.response.pay.PayParamsResponse;
import com.solvolix.deep19196.bean.response.pay.SFTPayParamsResponse;
import com.solvolix.deep19196.bean.response.pay.WXGFPayParamsResponse;
import com.solvolix.deep19196.bean.response.pay.WXPayParamsResponse;
import com.solvolix.deep19196.bean.response.pay.WXXYTPayParamsResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * @desc 统一的支付并根据当前支付方式跳转到相应的支付流程
 * 
 */
public class PayControl extends BaseControl {

	private PayInfoWrapper mPayInfoWrapper;
	private ActionCallBack mActionCallBack;
	private GetPayParamsControl mGetPayParamsControl;
	
	public PayControl(Context context) {
		super(context);
		// Boolean.FALSE unboxes to false, so this branch never runs, though the class reference
		// stays in the code.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void pay(PayInfoWrapper payInfoWrapper, ActionCallBack actionCallBack) {
		this.mPayInfoWrapper = payInfoWrapper;
		this.mActionCallBack = actionCallBack;
		// Cancels any fetch still running from an earlier pay() call, because its results would
		// reach the same listener and read the fields just replaced.
		cancelTask();
		
		// 调起落地支付的充值方式
		Class<?> cls = null;
		// The class chosen here must match the cast in paySuccess for the same method. Methods 4
		// and 5 return raw HTML, so they parse to String.
		if (mPayInfoWrapper.getPayMethod() == 1) {
			cls = AliPayParamsResponse.class;
		} else if (mPayInfoWrapper.getPayMethod() == 2) {
			cls = SFTPayParamsResponse.class;
		}  else if (mPayInfoWrapper.getPayMethod() == 4) {
			cls = String.class;
		} else if (mPayInfoWrapper.getPayMethod() == 5) {
			cls = String.class;
		} else if (mPayInfoWrapper.getPayMethod() == 6) {
			cls = WXPayParamsResponse.class;
		} else if (mPayInfoWrapper.getPayMethod() == 8) {
			cls = WXXYTPayParamsResponse.class;
		} else if (mPayInfoWrapper.getPayMethod() == 9) {
			cls = WXGFPayParamsResponse.class;
		} else if (mPayInfoWrapper.getPayMethod() == 3) {
			cls = PayParamsResponse.class;
		} else {
			ToastUtil.showToast("当前充值方式未开通，请尝试其他充值方式", mContext);
			return;
		}

		mGetPayParamsControl = new GetPayParamsControl(mContext);
		mGetPayParamsControl.getPayParams(mPayInfoWrapper, cls, getPayParamsCallBack);
	}

	/**
	 * @desc 代金券支付成功 
	 */
	private void voucherPaySuccess() {
		if (mActionCallBack != null) {
			mActionCallBack.onActionResult(5, null);
		}
	}
	
	/**
	 * @desc 支付成功
	 */
	private void paySuccess(Object payParams) {
		// Picks the handler by the same pay method that chose the response class in pay(), so each
		// cast below matches what was requested.
		int payMethod = mPayInfoWrapper.getPayMethod();
		if (payMethod == 1) {
			payToAlipay((AliPayParamsResponse)payParams);
		} else if (payMethod == 2) {
			payToSFT((SFTPayParamsResponse)payParams);
		} else if (payMethod == 3) {
			payToLB(payParams);
		} else if (payMethod == 4) {
			payToCard((String) payParams);
		} else if (payMethod == 5) {
			payToCMBC((String) payParams);
		} else if (payMethod == 6) {
			// Only methods 6, 8 and 9 close the loading dialog here before handing off.
			DialogManager.getInstance().closeLoadingDialog();
			payToWX((WXPayParamsResponse) payParams);
		} else if (payMethod == 8) {
			DialogManager.getInstance().closeLoadingDialog();
			payToWXXTT((WXXYTPayParamsResponse) payParams, mPayInfoWrapper.getOrder());
		} else if (payMethod == 9) {
			DialogManager.getInstance().closeLoadingDialog();
			payToWXGF((WXGFPayParamsResponse) payParams, mPayInfoWrapper.getOrder());
		}
	}
	
	/**
	 * @desc 支付失败回调
	 */
	private void payFail(Object result) {
		// A failure result that is neither a String nor a ResultWrapper shows no toast, but the
		// caller still gets 6.
		if (result instanceof String) {
			ToastUtil.showToast((String) result, mContext);
		} else if (result instanceof ResultWrapper) {
			ToastUtil.showToast(((ResultWrapper) result).getErrcMsg(), mContext);
		}
		if (mActionCallBack != null) {
			mActionCallBack.onActionResult(6, null);
		}
	}
	
	/**
	 * @desc 支付取消回调
	 */
	private void payCancel(Object result) {
		if (result instanceof String) {
			ToastUtil.showToast((String) result, mContext);
		}
		if (mActionCallBack != null) {
			mActionCallBack.onActionResult(3, null);
		}
	}
	
	// ================================= 支付方法 ======================================
	/**
	 *  支付宝支付
	 */
	private void payToAlipay(AliPayParamsResponse alipayParams) {
		// The Alipay control is the only one given a callback. It forwards action ids to the
		// caller unchanged, so that channel reports its own outcome.
		AlipayControl alipayControl = new AlipayControl(mContext, alipayParams, new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int actionId, Object data) {	
				mActionCallBack.onActionResult(actionId, data);		
			}
		});
		alipayControl.performPay();
		
	}
	
	/**
	 * CMBC支付
	 */
	private void payToCMBC(String html) {
		CMBCPayControl cmbcPayControl = new CMBCPayControl(mContext, html);
		cmbcPayControl.performPay();
	}
	
	
	/**
	 *  盛付通支付
	 */
	private void payToSFT(SFTPayParamsResponse sftPayParams) {
		SFTPayControl sftPayControl = new SFTPayControl(mContext, sftPayParams);
		sftPayControl.performPay();
	}
	
	/**
	 * 游戏点卡支付
	 * @param html
	 */
	private void payToCard(String html) {
		// Spaces are removed only for this check, and the original html is passed on. For example,
		// "< html >...</ html >" becomes "<html>...</html>" and passes.
		String newHtml = html.replaceAll(" ", "");
		if (newHtml.contains("<html>") && newHtml.contains("</html>")) {
			CardPayControl cardPayControl = new CardPayControl(mContext, html);
			cardPayControl.performPay();
		} else {
			ToastUtil.showToast("支付失败，请稍后重试", mContext);
			mActionCallBack.onActionResult(6, null);
		}

	}
	
	/**
	 * 乐币支付
	 */
	private void payToLB(Object payParams) {
		ResultWrapper resultWrapper = (ResultWrapper) payParams;
		// A null wrapper or any state other than "1" is reported as failure (6).
		if (resultWrapper != null && resultWrapper.getState().equals("1")) {
			mActionCallBack.onActionResult(5, null);
		} else {
			mActionCallBack.onActionResult(6, null);
		}
	}
	
	/**
	 * 微信支付
	 * @param weixinParams
	 */
	private void payToWX(WXPayParamsResponse weixinParams) {
		WXPayControl weixinPayControl = new WXPayControl(mContext, weixinParams);
		weixinPayControl.performPay();
	}
	
	/**
	 * 微信手机端支付
	 * @param weixinParams
	 */
	private void payToWXXTT(WXXYTPayParamsResponse weixinParams, String orderId) {
		WXXYTPayControl wxxytPayControl = new WXXYTPayControl(mContext, weixinParams);
		// The order id comes from mPayInfoWrapper.getOrder() in paySuccess.
		wxxytPayControl.performPay(orderId);
	}
	
	/**
	 * 微信支付----公众号支付
	 * @param weixinParams
	 */
	private void payToWXGF(WXGFPayParamsResponse weixinParams, String orderId) {
		WXGFPayControl wxgfPayControl = new WXGFPayControl(mContext, weixinParams);
		wxgfPayControl.performPay(orderId);
	}

	public void cancelTask() {
		if (mGetPayParamsControl != null) {
			mGetPayParamsControl.cancelTask();
		}
	}
	
	/**
	 * One listener is shared by every fetch this instance starts. Action ids not listed here are
	 * ignored.
	 */
	private ActionCallBack getPayParamsCallBack = new ActionCallBack() {
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
		
		@Override
		public void onActionResult(int actionId, Object data) {
			// 代金券支付
			if (actionId == 4) {
				// Voucher success goes straight to the caller as 5 and skips channel dispatch.
				voucherPaySuccess();
			} else if (actionId == 5) {
				paySuccess(data);
			}  else if (actionId == 6) {
				payFail(data);
			} else if (actionId == 3) {
				payCancel(data);
			}
		}
	};
	
}
