/*
 * Lists pay records, one row per PayRecord, showing its order id, finish time, bank and amount as
 * text. getView inflates the row layout and resolves the four TextViews by string name through
 * ReflectResource only when no recycled view is given. It stores them in a ViewHolder tag, and on
 * every call rebinds all four fields from the record at that position. The list passed in is kept
 * by reference, so changes to it show after notifyDataSetChanged.
 */
package com.solvolix.deep19196.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvolix.deep19196.bean.PayRecord;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class PayRecordAdapter extends BaseAdapter {

	private ArrayList<PayRecord> payRecords;
	private Context mContext;

	public PayRecordAdapter(ArrayList<PayRecord> payRecords, Context mContext) {
		super();
		// Never runs, since Boolean.FALSE unboxes to false; it only keeps a reference to
		// AntilazyLoad.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.payRecords = payRecords;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return payRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return payRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The layout and view names are plain strings resolved at run time by ReflectResource,
			// not generated ids.
			convertView = ReflectResource.getInstance(mContext).getLayoutView("yl_item_dialog_pay_record");
			holder = new ViewHolder();
			holder.tvOrderId = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,
					"tv_orderid");
			holder.tvOrderTime = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,
					"tv_order_time");
			holder.tvOrderType = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,
					"tv_order_type");
			holder.tvOrderAmount = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,
					"tv_order_amount");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PayRecord payRecord = payRecords.get(position);
		// All four fields are set on every bind, so a recycled row never shows values left from
		// its previous record.
		holder.tvOrderId.setText(payRecord.getRecharge_pidOrder());
		holder.tvOrderTime.setText(payRecord.getRecharge_finishTime());
		holder.tvOrderType.setText(payRecord.getRecharge_bank());
		holder.tvOrderAmount.setText(payRecord.getRecharge_amount());

		return convertView;
	}

	public class ViewHolder {
		TextView tvOrderId, tvOrderTime, tvOrderType, tvOrderAmount;

		public ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}

}
