/*
 * Lists recharge vouchers as rows with a check image, the voucher type name and an optional state
 * label. getView resolves the row layout and its views by string name through ReflectResource and
 * caches them in a ViewHolder. On each bind it reads the voucher's isSelect and using string
 * flags: isSelect "1" draws the row gray with a pressed check, and using decides whether any state
 * text appears and what it says. setList swaps the backing list without refreshing, so callers
 * follow it with notifyDataSetChanged.
 */
package com.solvolix.deep19196.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.bean.PayVoucher;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class RechargeVoucherAdapter extends BaseAdapter {
	Context context;
	ArrayList<PayVoucher> list;

	public RechargeVoucherAdapter(Context context, ArrayList<PayVoucher> list) {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the list reference only; the view is not told, so notifyDataSetChanged must follow
	 * for the change to show.
	 */
	public void setList(ArrayList<PayVoucher> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked to bind from it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = ReflectResource
					.getInstance(context)
					.getLayoutView(
							"yl_item_activity_paycenter_list");
			viewHolder.imageView = (ImageView) ReflectResource.getInstance(context)
					.getWidgetView(convertView, "recharge_chit_check");
			viewHolder.textView = (TextView) ReflectResource.getInstance(context)
					.getWidgetView(convertView, "recharge_chit_text");
			viewHolder.tvVouState = (TextView) ReflectResource.getInstance(context)
					.getWidgetView(convertView, "voucher_state");
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (list.get(position).getIsSelect().equals("1")) {
			convertView.setBackgroundDrawable(ReflectResource.getInstance(context)
					.getDrawable("recharge_item_gray"));
			viewHolder.imageView
					.setImageDrawable(ReflectResource.getInstance(context).getDrawable(
							"recharge_choose_press"));
		} else {
			viewHolder.imageView.setImageDrawable(ReflectResource.getInstance(context)
					.getDrawable("recharge_choose"));
			// Both branches set the background and the image, so a recycled row that was selected
			// loses its gray background and pressed check.
			convertView.setBackgroundResource(0);
		}
		// For example, using "1" shows 使用中 (in use), "2" shows 已失效 (expired), any other value
		// except "0" shows 不可在该区使用 (not usable in this zone), and "0" hides the label.
		if (list.get(position).getUsing().equals("0")) {
			viewHolder.tvVouState.setVisibility(View.GONE);
		} else {
			if (list.get(position).getUsing().equals("1")) {
				viewHolder.tvVouState.setText("使用中");
			} else if (list.get(position).getUsing().equals("2")) {
				viewHolder.tvVouState.setText("已失效");
			} else {
				viewHolder.tvVouState.setText("不可在该区使用");
			}
			// Made visible again because a recycled row may have been set to GONE while showing a
			// voucher whose using value was "0".
			viewHolder.tvVouState.setVisibility(View.VISIBLE);
		}
		viewHolder.textView.setText(list.get(position).getType_name());
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView textView, tvVouState;

		ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
}
