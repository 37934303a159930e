/*
 * Full-screen dialog that lists the user's recharge records one page at a time. onCreate inflates
 * the layout, builds the list and adapter, and creates one shared ActionCallBack. It then calls
 * autoRefresh on the pull-to-refresh layout, whose refresh listener is this dialog. Each fetch
 * cancels any running GetPayRecordControl task, starts a new one and reports back through that
 * callback. The callback reads the layout's state to decide whether to clear the list first and
 * which finish method to call. currentPage and isLoadMore carry paging state between requests, and
 * detaching from the window cancels the pending task.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.adapter.PayRecordAdapter;
import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.bean.PayRecord;
import com.solvolix.deep19196.bean.response.PayRecordResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.GetPayRecordControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.widget.refresh.OnRefreshListener;
import com.solvolix.deep19196.widget.refresh.PullToRefreshLayout;
import com.solvolix.deep19196.widget.refresh.PullableListView;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class PayRecordDialog extends BaseFullScreenDialog implements View.OnClickListener ,OnRefreshListener {

    private PullToRefreshLayout mRefreshLayout;
    private PayRecordAdapter mPayRecordAdapter;
    private GetPayRecordControl mGetPayRecordControl;
    private ActionCallBack getGetPayRecordCallBack;

    private TextView tvTtitle ;
    private ImageView imgBack;
    private PullableListView listView;
    private View contentView;

    /**
     * Page index sent with the next request; it starts at 0 and moves forward only after a
     * successful response.
     */
    private int currentPage;
    private int pageSze;
    /**
     * Gates onLoadMore; the callback clears it once the held record count reaches the server's
     * total, and onRefresh sets it again.
     */
    private boolean isLoadMore;

    /**
     * Shared with the adapter, which gets it in initData; the callback changes it in place and
     * then notifies the adapter, so it must not be replaced by a new list.
     */
    ArrayList<PayRecord> mPayRecords;

    public PayRecordDialog(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // Initial paging state; initData sets the same values again during onCreate.
        currentPage = 0;
        pageSze = PullableListView.PAGE_SIZE;
        isLoadMore = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_pay_record");
        // Order matters: initData must create the adapter before initView attaches it to the list,
        // and initCallBack must create the callback before any listener can start a request.
        initData();
        initView();
        initCallBack();
        initListener();
        // Starts the first load before the content view is set; the listener registered in
        // initListener receives it.
        mRefreshLayout.autoRefresh();
        setContentView(contentView);
    }

    private void initView() {
        imgBack = (ImageView)ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_back");
        tvTtitle = (TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
        tvTtitle.setText("充值记录");
        imgBack.setVisibility(View.VISIBLE);
        mRefreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "yl_game_gift_refresh");
        listView = (PullableListView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "recharge_record_recyclerview");
        // Load-more starts disabled on the list view; the callback's setCanLoadMore(false) is the
        // only other call to it shown here.
        listView.setCanLoadMore(false);
        listView.setAdapter(mPayRecordAdapter);
    }

    private void initData() {
        setCancelable(true);
        currentPage = 0;
        pageSze = PullableListView.PAGE_SIZE;
        isLoadMore = true;
        mPayRecords = new ArrayList<>();
        mPayRecordAdapter = new PayRecordAdapter(mPayRecords,mContext);
    }

    private void initCallBack() {
        getGetPayRecordCallBack = new ActionCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onActionResult(int resultCode, Object data) {
                // A reply that arrives while the layout is in REFRESHING state answers a pull-down
                // reload, so the old records are dropped before the new page is added.
                if(mRefreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                    mPayRecords.clear();
                    mPayRecordAdapter.notifyDataSetChanged();
                }
                if (resultCode == 1) {
                    // Example: after the first successful reply currentPage goes from 0 to 1, so
                    // the next onLoadMore asks for page 1.
                    currentPage++;
                    PayRecordResponse mPayRecordResponse = (PayRecordResponse) data;
                    // getTotal is a string parsed as an int, and a non-numeric value throws
                    // NumberFormatException. The count compared is the one held before this page
                    // is appended, e.g. 20 held against a total of 20 stops further loading.
                    if (mPayRecords.size() >= Integer.parseInt(mPayRecordResponse.getTotal())) {
                        isLoadMore = false;
                        listView .setCanLoadMore(false);
                    }
                    ArrayList<PayRecord> payRecordlist = mPayRecordResponse.getData();
                    // A null or empty page appends nothing, but the layout is still finished
                    // below.
                    if (null != payRecordlist && payRecordlist.size() > 0) {
                        mPayRecords.addAll(payRecordlist);
                        ((PayRecordAdapter)listView .getAdapter()).notifyDataSetChanged();
                    }
                    // The same state check picks which animation to end: refreshFinish for a
                    // reload, loadmoreFinish for a page append; code 0 reports success.
                    if(mRefreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                        mRefreshLayout.refreshFinish(0);
                    } else {
                        mRefreshLayout.loadmoreFinish(0);
                    }
                } else {
                    if (mRefreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                        // On failure data is cast to String and passed as the refresh error; a
                        // load-more failure passes only code 1.
                        mRefreshLayout.refreshFinish(1, (String) data);
                    } else {
                        mRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
    }

    private void initListener() {
        imgBack.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the in-flight request so its callback does not update views of a dialog that has
        // left the window.
        if (mGetPayRecordControl != null) {
            mGetPayRecordControl.cancelTask();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == imgBack.getId()) {
            DialogManager.getInstance().closePayRecordDialog();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A reload restarts paging at page 0 and turns loading more back on; the old records are
        // cleared later, in the callback, once the reply arrives.
        currentPage = 0;
        isLoadMore = true;
        // Only one request runs at a time: any earlier task is cancelled before a fresh control
        // object is created.
        if (mGetPayRecordControl != null) {
            mGetPayRecordControl.cancelTask();
        }
        mGetPayRecordControl = new GetPayRecordControl(mContext);
        mGetPayRecordControl.getPayRecordInfo(UserHelper.getUserInfo().getUserName(), currentPage, pageSze, getGetPayRecordCallBack);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Does nothing after the last page; currentPage already points at the next page because
        // the callback advanced it.
        if (isLoadMore) {
            if (mGetPayRecordControl!= null) {
                mGetPayRecordControl.cancelTask();
            }
            mGetPayRecordControl = new GetPayRecordControl(mContext);
            mGetPayRecordControl.getPayRecordInfo(UserHelper.getUserInfo().getUserName(), currentPage, pageSze, getGetPayRecordCallBack);
        }
    }
}
