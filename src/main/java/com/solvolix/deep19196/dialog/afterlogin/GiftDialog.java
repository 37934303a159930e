/*
 * Shows the current game's gift packs in a full-screen pull-to-refresh list, fetched page by page
 * through GetAllGiftListControl. A pull refresh resets to page 1 and starts a new request.
 * Scrolling to the end requests currentPage, which the shared callback has already moved on to the
 * next page. The callback clears the list when the layout is refreshing, appends the returned
 * gifts, updates the total count and game icon, and stops paging once the last page is passed. A
 * running request is cancelled before a new one starts, and again when the dialog detaches.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.adapter.GiftAdapter;
import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.bean.GameGift;
import com.solvolix.deep19196.bean.GameGiftList;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.GetAllGiftListControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.libs.imageloader.ImageLoader;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.widget.refresh.OnRefreshListener;
import com.solvolix.deep19196.widget.refresh.PullToRefreshLayout;
import com.solvolix.deep19196.widget.refresh.PullableListView;

import java.util.ArrayList;

/**
 * 礼包弹窗
 * 
 * 
 */
public class GiftDialog extends BaseFullScreenDialog implements View.OnClickListener , OnRefreshListener{

	private TextView tvTtitle;
	private ImageView imgClose;
	private View contentView;
	private PullToRefreshLayout mRefreshLayout;
	private ArrayList<GameGift> mUserGiftList;
	private GiftAdapter mGiftAdapter;
	/*** 当前页 */
	private int currentPage = 1;
	/*** 分页个数 */
	private int pageSze = 30;
	private GetAllGiftListControl mGetAllGiftListControl;
	private ActionCallBack getGiftListCallBack;
	/**
	 * Turns false once the last page has been received; onLoadMore sends no request while it is
	 * false.
	 */
	private boolean isLoadMore = true;
	private PullableListView listView;
	private ImageView imgIcon;
	private TextView tvGameName;
	private TextView tvNum;
	/*** ImageLoader 图片加载器 */
	private ImageLoader mImageLoader;

	public GiftDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_win_bag");
		mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		// initData must run before initView, because initView gives the list the adapter that
		// initData creates.
		initData();
		initView();
		initCallBack();
		initListener();
		// Started after initListener has registered this dialog as the refresh listener.
		mRefreshLayout.autoRefresh();
		setContentView(contentView);
	}
	
	/*** 
	 * 初始化界面
	 */
	private void initView(){
		tvNum = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_bag_sum");
		imgClose = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_close");
		imgIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_bag_gamelog");
		tvGameName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_bag_gametitle");
		tvTtitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
		tvTtitle.setText("礼包中心");
		imgClose.setVisibility(View.VISIBLE);
		tvGameName.setText(UserHelper.getUserInfo().getGameName());
		
		mRefreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "yl_game_gift_refresh");
		listView = (PullableListView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "yl_game_gift_data");
		listView.setAdapter(mGiftAdapter);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		currentPage = 1;
		// A page size of 20 replaces the field's initial 30, so each request asks for 20 gifts.
		pageSze = 20;
		isLoadMore = true;
		mUserGiftList = new ArrayList<GameGift>();
		// The adapter shares mUserGiftList, so the callback only edits that list and then notifies
		// the adapter.
		mGiftAdapter = new GiftAdapter(mUserGiftList, mContext);
	}
	
	/*** 
	 * @Description: 初始化回调
	 */
	private void initCallBack() {
		getGiftListCallBack = new ActionCallBack() {
			@Override
			public void onActionResult(int code, Object result) {
				// 状态 2 为下拉刷新中
				if(mRefreshLayout.getState() == PullToRefreshLayout.REFRESHING){
					// A result that arrives while the layout is refreshing is a fresh page 1, so
					// the old items are dropped before the new ones are appended.
					mUserGiftList.clear();
					mGiftAdapter.notifyDataSetChanged();
				}
				if (code == 1) {
					// After page 1 loads, currentPage is 2; if max_page is 1, then 2 > 1, so
					// load-more is switched off and a later onLoadMore sends no request.
					currentPage++;
					GameGiftList mGameGiftList = (GameGiftList) result;
					
					tvNum.setText("共"+mGameGiftList.getTotal()+"款礼包");
					// The bundled splash drawable is shown first, then the image loader replaces
					// it with the game logo from the result.
					imgIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("_yl_splash_19196"));
					mImageLoader.loadImage(mGameGiftList.getGame_log(),imgIcon, true);
					
					// currentPage 已是下一次要取的页，max_page 是最后一页的页码
					if(currentPage > mGameGiftList.getMax_page()){
						isLoadMore = false;
						listView.setCanLoadMore(false);
					}
					
					ArrayList<GameGift> mArrayList = mGameGiftList.getData();
					if(mArrayList != null && mArrayList.size()>0){
						mUserGiftList.addAll(mArrayList);
						((GiftAdapter)listView.getAdapter()).notifyDataSetChanged();
					}
					
					// The layout state tells which gesture started this request, so the matching
					// refreshFinish or loadmoreFinish ends it.
					if(mRefreshLayout.getState() == PullToRefreshLayout.REFRESHING){
						mRefreshLayout.refreshFinish(0);
					}else{
						mRefreshLayout.loadmoreFinish(0);
					}
					
				} else{
					if(mRefreshLayout.getState() == PullToRefreshLayout.REFRESHING){
						// On failure the result is cast to String and shown as the refresh failure
						// message.
						mRefreshLayout.refreshFinish(1,(String) result);
					}else{
						mRefreshLayout.loadmoreFinish(1);
					}
				}
				
			}
		};
	}
	
	/*** 
	 * 监听
	 */
	private void initListener(){
		imgClose.setOnClickListener(this);
		mRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		//释放其他浮窗
		FloatWindowManager.getInstance().releaseAllViews();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels the running list request and the adapter's own requests before the floating
		// window is restored.
		if (mGetAllGiftListControl != null) {
			mGetAllGiftListControl.cancelTask();
		}
		if (mGiftAdapter != null) {
			mGiftAdapter.cancelControl();
		}
		FloatWindowManager.getInstance().showCurrentFloatWindow(mContext);
	}

	@Override
	public void onClick(View v) {
		//关闭
		if (v.getId() == imgClose.getId()) {
			DialogManager.getInstance().closeGiftDialog();
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A pull resets paging to page 1 and turns load-more back on, since an earlier pass may
		// have turned it off at the last page.
		currentPage = 1;
		isLoadMore = true;
		listView.setCanLoadMore(true);
		//获取全部礼包列表
		if (mGetAllGiftListControl != null) {
			// The previous control's task is cancelled first, and each refresh or load-more then
			// starts from a new control.
			mGetAllGiftListControl.cancelTask();
		}
		mGetAllGiftListControl = new GetAllGiftListControl(mContext);
		mGetAllGiftListControl.getAllGiftList(UserHelper.getUserInfo().getUserName(), currentPage, pageSze, getGiftListCallBack);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if(isLoadMore){
			//获取全部礼包列表
			if (mGetAllGiftListControl != null) {
				mGetAllGiftListControl.cancelTask();
			}
			mGetAllGiftListControl = new GetAllGiftListControl(mContext);
			mGetAllGiftListControl.getAllGiftList(UserHelper.getUserInfo().getUserName(), currentPage, pageSze, getGiftListCallBack);
		}
	}
}
