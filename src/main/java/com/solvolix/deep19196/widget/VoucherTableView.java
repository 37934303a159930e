/*
 * Shows the current user's vouchers in a pull-to-refresh list and lets the user redeem a voucher
 * code. Construction inflates the layout by name, builds an adapter over vouList, looks up the
 * widgets, wires listeners and callbacks, and then triggers a refresh. Each refresh starts a
 * GetVoucherListControl whose callback replaces vouList with the returned vouchers and ends the
 * refresh. Each Exchange click starts an ExchangeVoucherControl, and a successful result triggers
 * another refresh. Each new request cancels and replaces the previous control of its kind, and
 * both are cancelled when the view is detached.
 */
package com.solvolix.deep19196.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solvolix.deep19196.adapter.VoucherAdapter;
import com.solvolix.deep19196.bean.PayVoucher;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.ExchangeVoucherControl;
import com.solvolix.deep19196.control.GetVoucherListControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.solvolix.deep19196.widget.refresh.OnRefreshListener;
import com.solvolix.deep19196.widget.refresh.PullToRefreshLayout;
import com.solvolix.deep19196.widget.refresh.PullableListView;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * 代金券页面
 */


public class VoucherTableView extends LinearLayout implements View.OnClickListener,
		OnRefreshListener {

	private Context mContext;

	private View contentView;

	private EditText etVouCode;
	private Button btnExchange;

	/**
	 * 下拉刷新等相关配置
	 */
	private PullToRefreshLayout mRefreshLayout;

	private PullableListView listView;

	private VoucherAdapter voucherAdapter;
	/**
	 * The same list instance is handed to the adapter, so changes here show once
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<PayVoucher> vouList;

	private ExchangeVoucherControl mExchangeVoucherControl;
	private ActionCallBack exchangeVoucherCallBack;

	private GetVoucherListControl mGetVoucherListControl;
	private ActionCallBack getVoucherCallBack;

	public VoucherTableView(Context context) {
		this(context, null);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public VoucherTableView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public VoucherTableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mContext = context;
		init();
	}

	private void init() {

		contentView = ReflectResource.getInstance(mContext)
				.getLayoutView("yl_view_voucher_list");

		addView(contentView);

		initData();
		initView();
		initListener();
		initCallBack();
		// Runs last, after the listener and both callbacks exist, so a refresh it starts reaches
		// onRefresh with getVoucherCallBack already set.
		mRefreshLayout.autoRefresh();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		vouList = new ArrayList<PayVoucher>();
		voucherAdapter = new VoucherAdapter(mContext, vouList);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		btnExchange = (Button) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "btn_vou_exchange");
		etVouCode = (EditText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "et_vou_code");
		listView = (PullableListView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "lv_voucher");
		listView.setCanLoadMore(false);
		mRefreshLayout = (PullToRefreshLayout) ReflectResource
				.getInstance(mContext).getWidgetView(contentView,
						"yl_game_refresh");
		listView.setAdapter(voucherAdapter);

		etVouCode.setBackgroundDrawable(ReflectResource.getInstance(mContext)
				.getDrawable("border_shape"));
		CheckUtil.inputFilterSpace(etVouCode);
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		mRefreshLayout.setOnRefreshListener(this);
		btnExchange.setOnClickListener(this);
	}

	/**
	 * 初始化回调
	 */
	private void initCallBack() {

		getVoucherCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int resultCode, Object data) {

				// 状态 2：正在刷新
				if (mRefreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
					// A refresh replaces the list rather than appending to it. The list is emptied
					// before the result code is checked, so a failed or empty reply leaves it
					// empty.
					vouList.clear();
					voucherAdapter.notifyDataSetChanged();
				}

				if (resultCode == 1) {

					// On result code 1, data is cast to ArrayList<PayVoucher>. A null or empty
					// list adds nothing but still ends the refresh with 0.
					ArrayList<PayVoucher> list = (ArrayList<PayVoucher>) data;
					if (list != null && list.size() > 0) {
						vouList.addAll(list);
						((VoucherAdapter) (listView.getAdapter()))
								.notifyDataSetChanged();
					}
					if (mRefreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
						// refreshFinish gets 0 on success and 1 otherwise, and is called only
						// while the layout is in the REFRESHING state.
						mRefreshLayout.refreshFinish(0);
					}
				} else {

					if (mRefreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
						mRefreshLayout.refreshFinish(1);
					}

				}
			}
		};

		exchangeVoucherCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int resultCode, Object data) {
				// Closes the loading dialog opened in onClick whatever the result; only code 1
				// reloads the list.
				DialogManager.getInstance().closeLoadingDialog();
				if (resultCode == 1) {
					mRefreshLayout.autoRefresh();
				}
			}
		};
	}

	@Override
	public void onClick(View v) {

		String vouCode = etVouCode.getText().toString();

		// Blank input shows a prompt toast and returns before any dialog or request is started.
		if (TextUtils.isEmpty(vouCode)) {
			ToastUtil.showToast(mContext, "请输入代金券兑换码！",
					Toast.LENGTH_SHORT);
			return;
		}

		DialogManager.getInstance().showLoadingDialog(mContext,
				"兑换中");

		// Any earlier exchange control still held is cancelled before being replaced, so only the
		// newest one is kept and later cancelled on detach.
		if (mExchangeVoucherControl != null) {
			mExchangeVoucherControl.cancelTask();
		}
		mExchangeVoucherControl = new ExchangeVoucherControl(mContext);
		mExchangeVoucherControl.exchangeVoucher(etVouCode.getText().toString(),
				exchangeVoucherCallBack);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels both pending requests when the view leaves the window.
		if (mExchangeVoucherControl != null) {
			mExchangeVoucherControl.cancelTask();
		}
		if (mGetVoucherListControl != null) {
			mGetVoucherListControl.cancelTask();
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (mGetVoucherListControl != null) {
			mGetVoucherListControl.cancelTask();
		}
		mGetVoucherListControl = new GetVoucherListControl(mContext);
		// Sends an empty first argument and the user name from UserHelper.getUserInfo; the reply
		// is handled by getVoucherCallBack.
		mGetVoucherListControl.getVoucherList("", UserHelper.getUserInfo()
				.getUserName(), getVoucherCallBack);
	}

	/**
	 * Does nothing; load-more is turned off on the list in initView.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}

}
