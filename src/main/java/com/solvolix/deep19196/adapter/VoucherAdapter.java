/*
 * Binds a list of PayVoucher objects to list rows. The row layout and its TextViews are looked up
 * by resource name through ReflectResource only when no recycled view is offered, and the found
 * views are kept in a ViewHolder stored as the row's tag. Each getView call then rewrites every
 * text and the hint's visibility from the voucher at that position, so a recycled row never keeps
 * values from its earlier voucher.
 */
package com.solvolix.deep19196.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvolix.deep19196.bean.PayVoucher;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.DataTransformUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class VoucherAdapter extends BaseAdapter {

	/**
	 * 上下文对象
	 */
	private Context mContext;

	/**
	 * 适配器对应的展示数据
	 */
	private ArrayList<PayVoucher> list;


	public VoucherAdapter(Context mContext, ArrayList<PayVoucher> list) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * A plain method despite sharing the class name: it replaces both the context and the list on
	 * an existing adapter.
	 */
	public void VoucherAdapter(Context mContext, ArrayList<PayVoucher> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so an id follows a voucher only while the list
		// order stays unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The name lookups run only for a new row; later calls reuse the holder found in the
			// tag.
			convertView = ReflectResource.getInstance(mContext).getLayoutView("yl_view_voucher_item_new");
			holder = new ViewHolder();
			holder.tvVouName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"tv_voucher_name");
			holder.tvVouDate = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"tv_voucher_date");
			holder.tvDatehint2 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"tv_date_hint2");
			holder.tvVouUse = (TextView)ReflectResource.getInstance(mContext).getWidgetView(convertView,"voucher_view_store_msg");
			holder.tvAmount = (TextView)ReflectResource.getInstance(mContext).getWidgetView(convertView,"voucher_view_amount");
			holder.tvMinRequest = (TextView)ReflectResource.getInstance(mContext).getWidgetView(convertView,"voucher_view_minrequest");
			holder.tvVouState = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"iv_using_state");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PayVoucher bean = list.get(position);
		holder.tvVouName.setText(bean.getType_name());
		holder.tvVouUse.setText("适用范围:"+bean.getType_sid());
		holder.tvAmount.setText("￥"+bean.getType_amount());

		/**判断是否到期**/
		long leftTime = Long.valueOf(bean.getType_etime())*1000 - System.currentTimeMillis();
		holder.tvVouDate.setText(DataTransformUtil.getDateToStringShot(Long.valueOf(bean.getType_etime())) + "到期");

		// type_etime is taken as seconds (multiplied by 1000 above), so leftTime is milliseconds
		// until expiry; the hint shows only when expiry is still ahead and within 72 hours, and
		// both other branches hide it so a recycled row is reset.
		if(leftTime > DataTransformUtil.hoursToMillis(72))
		{
			holder.tvDatehint2.setVisibility(View.GONE);
		}else if(leftTime > 0)
		{
			// Integer division rounds down and the +1 counts any started hour: with 1.5 hours left
			// this gives 1 + 1 = 2, and with exactly 2 hours left it gives 3.
			long hour = leftTime/DataTransformUtil.hoursToMillis(1) + 1;
			holder.tvDatehint2.setVisibility(View.VISIBLE);
			holder.tvDatehint2.setText("(仅剩:"+String.valueOf(hour)+"小时)");
		}else
		{
			holder.tvDatehint2.setVisibility(View.GONE);
		}

		// A using value of "0" labels the voucher usable; any other value labels it unusable.
		if(bean.getUsing().equals("0"))
			holder.tvVouState.setText("可用");
		else
			holder.tvVouState.setText("不可用");

		// A minimum of "0" means no spending threshold; any other value is shown as the amount to
		// reach.
		if("0".equals(bean.getType_Minimum()))
			holder.tvMinRequest.setText("无金额门槛");
		else
			holder.tvMinRequest.setText("满"+bean.getType_Minimum()+"使用");

		return convertView;
	}

	/**
	 * Holds the TextViews found for one row layout so reused rows skip the name lookups; instances
	 * live only in a row view's tag.
	 */
	public class ViewHolder {
		TextView tvVouName;
		TextView tvVouDate;
		TextView tvVouUse;
		TextView tvAmount;
		TextView tvMinRequest;
		TextView tvVouState;
		TextView tvDatehint2;

		public ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}

}
