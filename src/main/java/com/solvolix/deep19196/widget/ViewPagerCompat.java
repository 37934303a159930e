/*
 * A ViewPager subclass that adds no behavior of its own and offers only the two-argument
 * constructor that layout inflation calls.
 */
package com.solvolix.deep19196.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 存号箱的翻页控件（资源包布局中使用）
 */
public class ViewPagerCompat extends ViewPager {

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
