/*
 * A GridView that measures itself at its full content height, so that inside a ScrollView it shows
 * every row rather than a single item. Only the height is changed; the width spec passes through
 * untouched.
 */
package com.solvolix.deep19196.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.solvolix.deep19196.resource.ProxyContextImpl;

/**
 * 不能滚动的GridView，ScrollView嵌套GridView，只会显示一个条目
 * 
 */
public class NoScrollGridview extends GridView {

	// a proxy context is unwrapped to its base context
	public NoScrollGridview(Context context) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
	}

	public NoScrollGridview(Context context, AttributeSet attrs) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
	}

	public NoScrollGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, so Integer.MAX_VALUE >> 2 is the
		// largest size that fits. With AT_MOST, GridView then takes the summed height of all its
		// rows instead of limiting itself to the parent's height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
