/*
 * Opens the CMBC payment page: performPay resolves an activity from the context with
 * TelephoneUtil.scanForActivity and passes it to TipManager, together with the URL data given at
 * construction.
 */
package com.solvolix.deep19196.control.pay;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.manager.TipManager;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class CMBCPayControl extends BaseControl {

	private String urlData;
	
	public CMBCPayControl(Context context, String urlData) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.urlData = urlData;
	}

	public void performPay() {
		TipManager.tipToCMBCWebActivity(TelephoneUtil.scanForActivity(mContext), urlData);
	}
}
