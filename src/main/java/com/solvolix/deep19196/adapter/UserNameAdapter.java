/*
 * Lists user names to pick from, each row showing a name and a check image. getView resolves the
 * row layout, the check image and the name text by string name through ReflectResource, and caches
 * them in a ViewHolder tag. It then binds the name and chooses the check drawable from the
 * UserName's isSelect flag. Selection is not changed here; whoever edits isSelect in the shared
 * list must call notifyDataSetChanged to redraw.
 */
package com.solvolix.deep19196.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.bean.UserName;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class UserNameAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<UserName> list;



	public UserNameAdapter(Context mContext, ArrayList<UserName> list) {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// There is no null check here, so the list must be set before the adapter is attached.
		return list.size();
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
			convertView = ReflectResource
					.getInstance(mContext)
					.getLayoutView(
							"yl_item_dialog_select_name");
			viewHolder = new ViewHolder();
			viewHolder.selectImg = (ImageView) ReflectResource.getInstance(mContext)
					.getWidgetView(convertView, "checkbox_username");
			viewHolder.tvUserName = (TextView) ReflectResource.getInstance(mContext)
					.getWidgetView(convertView, "tv_username");
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserName userName = list.get(position);
		viewHolder.tvUserName.setText(userName.getUsername());
		// Only "1" counts as selected, and any other value shows the empty check; both branches
		// set the drawable, so recycled rows keep no stale state.
		if (userName.getIsSelect().equals("1")) {
			viewHolder.selectImg.setImageDrawable(ReflectResource.getInstance(mContext)
					.getDrawable("recharge_choose_press"));
		} else {
			viewHolder.selectImg.setImageDrawable(ReflectResource.getInstance(mContext)
					.getDrawable("recharge_choose"));
		}

		return convertView;
	}

	public class ViewHolder {
		ImageView selectImg;
		TextView tvUserName;

		public ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
}
