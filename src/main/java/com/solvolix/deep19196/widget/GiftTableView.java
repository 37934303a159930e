/*
 * Shows the gift list for the user name from UserHelper in a pull-to-refresh list. Each refresh
 * cancels any running GetGiftListControl task and starts a new one. Its ActionCallBack clears the
 * list, adds the returned gifts and finishes the refresh with a success or failure code. The
 * adapter is built on userGiftList, so list edits appear after notifyDataSetChanged. Loading
 * starts with autoRefresh at construction.
 */
package com.solvolix.deep19196.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solvolix.deep19196.adapter.UserGiftAdapter;
import com.solvolix.deep19196.bean.UserOwnGift;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.GetGiftListControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.widget.refresh.OnRefreshListener;
import com.solvolix.deep19196.widget.refresh.PullToRefreshLayout;
import com.solvolix.deep19196.widget.refresh.PullableListView;

import java.util.ArrayList;

/**
 * 奖励领取列表
 * 
 */
public class GiftTableView extends LinearLayout implements OnRefreshListener{

	private Context mContext;
	private GetGiftListControl mGetGiftListControl;
	private View contentView;
	private PullToRefreshLayout mRefreshLayout;
	private UserGiftAdapter userGiftAdapter;
	private PullableListView listView;
	private ArrayList<UserOwnGift> userGiftList;
	private ActionCallBack getGiftListCallBack;

    public GiftTableView(Context context) {
        this(context, null);
    }

    public GiftTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
		this.mContext = context;
        init();
    }


    /**
     * The order matters. The adapter must exist before initView attaches it, and the refresh
     * layout must be found before initListener registers on it. The callback must also be set
     * before a refresh hands it to the control.
     */
    private void init() {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_view_gift_list");
        addView(contentView);

        initData();
        initView();
        initListener();
        initCallBack();
        
        /**
         * 启动刷新
         */
       	mRefreshLayout.autoRefresh();
    }
    private void initData(){
    	userGiftList = new ArrayList<UserOwnGift>();
		userGiftAdapter = new UserGiftAdapter(userGiftList,mContext);
    }
    private void initView() {
		//礼包领取成功列表
    	listView = (PullableListView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"lv_my_gift");

    	listView.setCanLoadMore(false);//关闭上拉加载，使用下拉刷新

		mRefreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "yl_game_refresh");

		listView.setAdapter(userGiftAdapter);

    }
	
	private void initListener(){
		mRefreshLayout.setOnRefreshListener(this);
	}
	
	private void initCallBack(){
		getGiftListCallBack = new ActionCallBack() {
			
			@Override
			public void onActionResult(final int resultCode, final Object data) {
				// state 2: refreshing
				if(mRefreshLayout.getState() == PullToRefreshLayout.REFRESHING){
					// Clearing only while refreshing makes a refresh replace the old entries
					// rather than append to them.
					userGiftList.clear();
					userGiftAdapter.notifyDataSetChanged();
				}
				 // result 1: gift list loaded
				 if(resultCode == 1){
					 ArrayList<UserOwnGift> list = (ArrayList<UserOwnGift>) data; 
					 // A null or empty result leaves the list as it is, already cleared during a
					 // refresh, and the refresh still finishes with code 0.
					 if(list!=null && list.size()>0){
						 userGiftList.addAll(list);
						 ((UserGiftAdapter)(listView.getAdapter())).notifyDataSetChanged();
					 }
					 if(mRefreshLayout.getState() == PullToRefreshLayout.REFRESHING){
						 mRefreshLayout.refreshFinish(0);
					 }
				 }else{
					 // Any result code other than 1 finishes the refresh with code 1 instead of 0.
					 if(mRefreshLayout.getState() == PullToRefreshLayout.REFRESHING){
						 mRefreshLayout.refreshFinish(1);
					 }
				 }
			}
		}; 
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the pending request when the view leaves the window.
		if(mGetGiftListControl != null) {
			mGetGiftListControl.cancelTask();
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Only one request is kept at a time, because the previous one is cancelled before it is
		// replaced.
		if(mGetGiftListControl != null) {
			mGetGiftListControl.cancelTask();
		}
		mGetGiftListControl = new GetGiftListControl(mContext);
		mGetGiftListControl.getGiftList(UserHelper.getUserInfo().getUserName(), getGiftListCallBack);
	}

	/**
	 * Left empty because listView never allows loading more.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}
}
