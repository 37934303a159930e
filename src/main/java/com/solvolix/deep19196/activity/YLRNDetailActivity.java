/*
 * Activity whose behavior all comes from BaseActivity; its constructor adds nothing.
 */
package com.solvolix.deep19196.activity;

import com.solvolix.deep19196.base.BaseActivity;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLRNDetailActivity extends BaseActivity{
	public YLRNDetailActivity() {
		// Boolean.FALSE unboxes to false, so this print never runs.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
