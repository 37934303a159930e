/*
 * Shows a list of saved UserInfo accounts, one row per entry, with the account as the row text and
 * a delete image beside it. getView inflates the row layout and finds its two views by string name
 * through ReflectResource, caching them in a VHolder tag so recycled rows skip the lookup. Tapping
 * a row's delete image removes that account from the database through UserInfoDao, then removes it
 * from the shared list, and calls notifyDataSetChanged so the list view rebinds with the shortened
 * list.
 */
package com.solvolix.deep19196.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.database.UserInfoDao;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.List;

/**
 * @description 选项列表适配器
 */
public class OptionsAdapter extends BaseAdapter {

	private Context mContext = null;

	private List<UserInfo> list;

	public OptionsAdapter(Context mContext, List<UserInfo> list) {
		super();
		// Boolean.FALSE unboxes to false, so this branch never runs; it only leaves a reference to
		// AntilazyLoad in the class.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when a row above is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VHolder mHolder;
		if (convertView == null) {
			mHolder = new VHolder();
			convertView = ReflectResource.getInstance(mContext).getLayoutView(
					"yl_pop_option_item");
			mHolder.textView = (TextView) ReflectResource.getInstance(mContext)
					.getWidgetView(convertView, "item_text");
			mHolder.imageView = (ImageView) ReflectResource.getInstance(
					mContext).getWidgetView(convertView, "delImage");
			convertView.setTag(mHolder);
		} else {
			mHolder = (VHolder) convertView.getTag();
		}

		UserInfo mUserInfo = list.get(position);
		mHolder.textView.setText(mUserInfo.getAccount());
		// A new listener is set on every bind, so a recycled row never keeps one tied to its
		// earlier position.
		mHolder.imageView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onClick(View v) {
				UserInfoDao dao = new UserInfoDao(mContext);
				// The account is read from the list before the entry is removed, because
				// list.remove(position) shifts every later entry down by one.
				dao.deleteByName(list.get(position).getAccount());
				dao.closeDataBase();
				list.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class VHolder {
		TextView textView;
		ImageView imageView;

		VHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
}
