/*
 * Opens the card payment page: performPay resolves an activity from the context with
 * TelephoneUtil.scanForActivity and passes it to TipManager, together with the HTML data given at
 * construction.
 */
package com.solvolix.deep19196.control.pay;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.manager.TipManager;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class CardPayControl extends BaseControl {

	private String htmlData;
	
	public CardPayControl(Context context, String htmlData) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.htmlData = htmlData;
	}

	public void performPay() {
		TipManager.tipToCardPayWebActivity(TelephoneUtil.scanForActivity(mContext), htmlData);
	}
}
