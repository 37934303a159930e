/*
 * Holds items and a text size in sp for WheelView, which reads the item count, each item's
 * toString text and the size converted to pixels.
 */
package com.solvolix.deep19196.widget.selectzoneutils;

import android.content.Context;
import android.util.TypedValue;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 滚轮数据：数组中各项的文字
 */
public class ArrayWheelAdapter<T> {

	private final Context mContext;
	private final T[] mItems;
	/** 文字大小（sp） */
	private int mTextSize = 18;

	public ArrayWheelAdapter(Context context, T[] items) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mContext = context;
		mItems = items;
	}

	/** 设置文字大小（sp） */
	public void setTextSize(int textSize) {
		mTextSize = textSize;
	}

	int getItemsCount() {
		return mItems.length;
	}

	String getItemText(int index) {
		return mItems[index].toString();
	}

	/** 文字大小（像素） */
	float getTextSizePx() {
		// The conversion uses scaled density, so the default 18 sp at scaledDensity 2 is 36 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, mContext.getResources().getDisplayMetrics());
	}
}
