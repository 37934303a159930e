/*
 * An ArrayWheelAdapter over the AddressData.PROVINCES array itself, using the default 18 sp text
 * size.
 */
package com.solvolix.deep19196.widget.selectzoneutils;

import android.content.Context;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 省份滚轮数据
 */
public class CountryAdapter extends ArrayWheelAdapter<String> {

	public CountryAdapter(Context context) {
		super(context, AddressData.PROVINCES);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
