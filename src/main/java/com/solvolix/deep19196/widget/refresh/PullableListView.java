/*
 * A ListView that holds a page size constant of 10 and a canLoadMore flag, true by default and
 * writable through setCanLoadMore. Neither value changes how this class itself behaves.
 */
package com.solvolix.deep19196.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 可上拉加载的列表，须是PullToRefreshLayout的第一个子控件
 */
public class PullableListView extends ListView {

	/** 每页条数 */
	public static final int PAGE_SIZE = 10;

	/** 是否可上拉加载 */
	boolean canLoadMore = true;

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}
}
