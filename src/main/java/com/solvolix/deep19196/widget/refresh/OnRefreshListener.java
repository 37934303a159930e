package com.solvolix.deep19196.widget.refresh;

/**
 * 下拉刷新、上拉加载监听
 */
public interface OnRefreshListener {

	/** 刷新 */
	void onRefresh(PullToRefreshLayout pullToRefreshLayout);

	/** 加载更多 */
	void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
