/*
 * Pages a ViewPager through a fixed list of views that already exist, adding each view when its
 * page is created and removing it when the page is destroyed.
 */
package com.solvolix.deep19196.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.List;

/**
 * @description ViewPager适配器
 */

public class ViewPageAdapter extends PagerAdapter {
	List<View> viewLists;

	public ViewPageAdapter(List<View> viewLists) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.viewLists = viewLists;
	}

	@Override
	public int getCount() {
		return viewLists.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(viewLists.get(position));

	}

	/**
	 * The page view is inserted at index 0 and returned as its own key, which is why
	 * isViewFromObject compares by identity.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(viewLists.get(position), 0);
		return viewLists.get(position);
	}
}
