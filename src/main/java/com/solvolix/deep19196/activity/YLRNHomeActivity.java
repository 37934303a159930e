/*
 * Activity whose behavior all comes from BaseActivity, built the same way as YLRNDetailActivity.
 */
package com.solvolix.deep19196.activity;

import com.solvolix.deep19196.base.BaseActivity;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLRNHomeActivity extends BaseActivity{
	public YLRNHomeActivity() {
		// The condition unboxes to false, so the body never runs.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
