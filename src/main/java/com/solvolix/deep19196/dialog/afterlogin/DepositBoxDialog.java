/*
 * Shows a full-screen "my deposit box" dialog that holds two pages, vouchers and gifts, in a
 * swipeable pager, with a tab label for each page and a cursor bar under the tabs. onCreate
 * inflates the layout by name, looks up the widgets, builds both pages and sizes the cursor, then
 * attaches listeners and shows a toast. Tapping a tab label moves the pager to that page. While
 * the pager scrolls, the cursor's left margin follows the swipe, and when a page settles its tab
 * label is recolored.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvolix.deep19196.adapter.ViewPageAdapter;
import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.ToastUtil;
import com.solvolix.deep19196.widget.GiftTableView;
import com.solvolix.deep19196.widget.ViewPagerCompat;
import com.solvolix.deep19196.widget.VoucherTableView;

import java.util.ArrayList;

/**
 * Function:我的存号箱
 */

public class DepositBoxDialog extends BaseFullScreenDialog implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Layout inflated by resource name; every widget below is looked up inside this view, not
     * through the dialog.
     */
    private View contentView;

    private ImageView imgBack;
    private TextView tvTtitle;

    private ViewPageAdapter mViewPageAdapter; // viewpager适配器
    /**
     * Page order is fixed: index 0 is vouchers and index 1 is gifts, and both onClick and
     * onPageSelected depend on this order.
     */
    private ArrayList<View> viewList;
    private ImageView mTabLineIv; // 移动标签
    private ViewPagerCompat vpDepositBox;

    private TextView tvVoucher;
    private TextView tvGift;

    // 屏幕宽度（像素）
    private int screenWidth;

    private VoucherTableView voucherTabView;
    private GiftTableView giftTableView;

    public DepositBoxDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_depositbox_layout");
        // 设置对话框的内容视图
        setContentView(contentView);
        // initView must run before initListener, because initListener attaches listeners to fields
        // that initView assigns; swapping the two calls would throw a NullPointerException.
        initView();
        initListener();

        ToastUtil.showToast("只显示当前游戏的礼包", mContext);

    }

    private void initView() {
        // 返回，标题
        imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_back");
        tvTtitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
        tvTtitle.setText("我的存号箱");
        imgBack.setVisibility(View.VISIBLE);

        // 代金券、礼包页面
        voucherTabView = new VoucherTableView(mContext);
        giftTableView = new GiftTableView(mContext);

        viewList = new ArrayList<View>();
        viewList.add(voucherTabView);
        viewList.add(giftTableView);

        // 代金券、礼包
        tvVoucher = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_voucher");
        tvGift = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_gift");
        // 选项卡游标
        mTabLineIv = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "iv_cursor");
        // viewpage
        vpDepositBox = (ViewPagerCompat) ReflectResource.getInstance(mContext).getWidgetView(contentView, "vp_my_depositbox");
        mViewPageAdapter = new ViewPageAdapter(viewList);
        vpDepositBox.setAdapter(mViewPageAdapter);

        initeCursor();

    }

    private void initListener() {
        imgBack.setOnClickListener(this);
        tvGift.setOnClickListener(this);
        tvVoucher.setOnClickListener(this);
        // 设置ViewPager 页面的滑动,切换监听
        vpDepositBox.setOnPageChangeListener(this);
    }

    /**
     * Stores the display width in screenWidth, which onPageScrolled also uses, and makes the
     * cursor half that width; 1080 px gives 540, and an odd 1081 also gives 540 because of integer
     * division.
     */
    private void initeCursor() {
        // 获取屏幕宽度，游标宽度设为屏幕宽度的一半
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        // The cast assumes the cursor's parent is a LinearLayout; any other parent type would
        // throw ClassCastException here and in onPageScrolled.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = screenWidth / 2;
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by id against the three known widgets; any other id does
        // nothing.
        int id = v.getId();
        if (id == imgBack.getId()) {
            // The back button hands closing to DialogManager instead of dismissing the dialog
            // directly.
            DialogManager.getInstance().closeDepositBoxDialog();
        } else if (id == tvVoucher.getId()) {// 代金券
            vpDepositBox.setCurrentItem(0);
        } else if (id == tvGift.getId()) {// 礼包
            vpDepositBox.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * position : 当前页面，及你点击滑动的页面 positionOffset :当前页面偏移的百分比 positionOffsetPixels
     * :当前页面偏移的像素位置
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // 根据View的偏移量位置来动态设置其mMarginLeft参数的偏移位置
        ll.leftMargin = (int) (positionOffset * (screenWidth / 2) + position * (screenWidth / 2));
        mTabLineIv.setLayoutParams(ll);
    }

    @Override
    public void onPageSelected(int index) {
        // Gives the selected tab the "win_bar_yellow" resource color and sets the other to black;
        // indexes other than 0 and 1 leave both colors unchanged.
        switch (index) {
            case 0:
                // 选中第一页,改变对应的文字的颜色
                tvGift.setTextColor(Color.BLACK);
                tvVoucher.setTextColor(ReflectResource.getInstance(mContext).getColor("win_bar_yellow"));
                break;
            case 1:
                // 选中第二页,改变对应的文字的颜色
                tvGift.setTextColor(ReflectResource.getInstance(mContext).getColor("win_bar_yellow"));
                tvVoucher.setTextColor(Color.BLACK);
                break;
        }
    }
}
