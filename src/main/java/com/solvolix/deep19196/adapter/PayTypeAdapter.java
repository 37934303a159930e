/*
 * Shows payment methods as grid cells, each with an icon loaded from the PayInfo image address and
 * the method's name. The list can be swapped with setList. getCount treats a null list as empty,
 * while getItem and getView index it directly. Cells are inflated and their widgets found by name
 * through ReflectResource, then cached in a ViewHolder tag.
 */
package com.solvolix.deep19196.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.bean.PayInfo;
import com.solvolix.deep19196.libs.imageloader.ImageLoader;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class PayTypeAdapter extends BaseAdapter {
	Context context;
	ArrayList<PayInfo> list;
	private ImageLoader mImageLoader;

	public PayTypeAdapter(Context context, ArrayList<PayInfo> list) {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		this.list = list;
		// The loader is fetched once here and reused for every cell's icon.
		mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(ArrayList<PayInfo> list) {
		// This only replaces the reference and does not call notifyDataSetChanged, so the caller
		// must trigger the refresh.
		this.list = list;
	}

	@Override
	public int getCount() {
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
		// With no recycled cell, the layout is inflated and its two widgets are cached in the tag
		// so later binds skip the name lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = ReflectResource
					.getInstance(context)
					.getLayoutView(
							"yl_item_activity_paycenter_grid");
			viewHolder.imageView = (ImageView) ReflectResource.getInstance(context)
					.getWidgetView(convertView, "imageView1");
			viewHolder.textView = (TextView) ReflectResource.getInstance(context)
					.getWidgetView(convertView, "pay_name");
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The icon load is requested on every bind, recycled cells included, with this row's image
		// address.
		mImageLoader.loadImage(list.get(position).getPayimg(),viewHolder.imageView,true);
		viewHolder.textView.setText(list.get(position).getPayname());
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView textView;

		ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
}
