/*
 * Runs an Alipay payment from a server-supplied parameter set and reports the outcome through an
 * ActionCallBack. performPay builds an order string from the stored response and runs the blocking
 * PayTask.pay on a new worker thread. It then posts the raw result string to mHandler, which pulls
 * out the resultStatus value and passes it to the callback.
 */
package com.solvolix.deep19196.control.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.bean.response.pay.AliPayParamsResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

public class AlipayControl extends BaseControl {

	private AliPayParamsResponse mAliPayParamsResponse;
	private ActionCallBack mActionCallBack;

	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
	 * this control; that thread needs a Looper, and the callback runs on it.
	 */
	private Handler mHandler = new Handler(){
		
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Starts empty, so a result with no resultStatus part, or one that fails to parse, is
			// still reported with code 1 and an empty status.
			String payStatus = "";
			String resultStr = (String) msg.obj;
			try {
				
				String []resultParams = resultStr.split(";");
				
				for (String resultParam : resultParams) {
					
					if (resultParam.startsWith("resultStatus")) {
						payStatus = gatValue(resultParam, "resultStatus");
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(payStatus != null){
				if(mActionCallBack != null){
					mActionCallBack.onActionResult(1, payStatus.trim());
				}
			}else{
				if(mActionCallBack != null){
					mActionCallBack.onActionResult(6, null);
				}
			}
		};
	};
	
	public AlipayControl(Context context, AliPayParamsResponse mAliPayParamsResponse, ActionCallBack mActionCallBack) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mAliPayParamsResponse = mAliPayParamsResponse;
		this.mActionCallBack = mActionCallBack;
	}

	public void performPay() {
		
		final String payParams = getPayParams();
		
		// PayTask.pay blocks until the payment flow ends, so it runs on its own thread and hands
		// its result back through mHandler.
		Thread payThread = new Thread() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void run() {
                // mContext must be an Activity, or this cast fails on the worker thread.
                PayTask alipay = new PayTask((Activity) mContext);
                String result = alipay.pay(payParams, true);

                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        payThread.start();
	}
	
	/**
	 * Joins the response fields as key="value" pairs separated by &, with service and payment_type
	 * fixed; values are inserted without escaping.
	 */
	private String getPayParams(){
		
		String payParams = "partner=" + "\"" + mAliPayParamsResponse.getPartner() + "\"";
		payParams += "&";
		payParams += "total_fee=" + "\"" + mAliPayParamsResponse.getTotal_fee() + "\"";
		payParams += "&";
		payParams += "notify_url=" + "\"" + mAliPayParamsResponse.getNotify_url() + "\"";
		payParams += "&";
		payParams += "seller_id=" + "\"" + mAliPayParamsResponse.getSeller_id() + "\"";
		payParams += "&";
		payParams += "out_trade_no=" + "\"" + mAliPayParamsResponse.getOut_trade_no() + "\"";
		payParams += "&";
		payParams += "subject=" + "\"" + mAliPayParamsResponse.getSubject() + "\"";
		payParams += "&";
		payParams += "body=" + "\"" + mAliPayParamsResponse.getBody() + "\"";
		payParams += "&service=" + "\"mobile.securitypay.pay\"";
		payParams += "&payment_type=" + "\"1\"";
		payParams += "&_input_charset=" + "\"" + mAliPayParamsResponse.get_input_charset() + "\"";
		payParams += "&sign=" + "\"" + mAliPayParamsResponse.getSign() + "\"";
		payParams += "&";
		payParams += "sign_type=" + "\"" + mAliPayParamsResponse.getSign_type() + "\"";
		
		return payParams;
	}
	
	/**
	 * Returns the text between key={ and the first closing brace, so "resultStatus={abc}" gives
	 * "abc".
	 */
	private String gatValue(String content, String key) {
		String prefix = key + "={";
		return content.substring(content.indexOf(prefix)
				+ prefix.length(), content.indexOf("}"));
	}
}
