/*
 * Lists gifts the user already owns, each showing a game logo, gift name, activation key and end
 * date. Each row also has a button that copies the key to the system clipboard and shows a short
 * toast. Rows come from a layout whose widgets are found by name through ReflectResource and
 * cached in a ViewHolder tag. Logos load through an ImageLoader fetched in the constructor.
 */
package com.solvolix.deep19196.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvolix.deep19196.bean.UserOwnGift;
import com.solvolix.deep19196.libs.imageloader.ImageLoader;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * @description 用户已获取的礼包
 */

public class UserGiftAdapter extends BaseAdapter {
	/**
	 * Held as passed and read without a null check by getCount, getItem and getView, so it must be
	 * non-null.
	 */
	private ArrayList<UserOwnGift> mUserGiftList;
	private Context mContext;
	private ImageLoader mImageLoader;

	public UserGiftAdapter(ArrayList<UserOwnGift> mUserGiftList,
			Context mContext) {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mUserGiftList = mUserGiftList;
		this.mContext = mContext;
		// One loader is fetched per adapter and reused for every row's game logo.
		mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
	}

	@Override
	public int getCount() {
		return mUserGiftList.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserGiftList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A null convertView means a new row: the layout is inflated by name and its five widgets
		// are cached in the tag so recycled rows skip the lookups.
		if (convertView == null) {
			convertView = ReflectResource.getInstance(mContext)
					.getLayoutView("yl_view_gift_item");
			mHolder = new ViewHolder();
			mHolder.ivGameLogo = (ImageView) ReflectResource.getInstance(
					mContext).getWidgetView(convertView, "iv_game_logo");
			mHolder.tvGiftName = (TextView) ReflectResource.getInstance(
					mContext).getWidgetView(convertView, "tv_gift_name");
			mHolder.tvGiftKey = (TextView) ReflectResource.getInstance(mContext)
					.getWidgetView(convertView, "tv_giftkey");
			mHolder.tvDate = (TextView) ReflectResource.getInstance(mContext)
					.getWidgetView(convertView, "tv_date");
			mHolder.btnCopy = (Button) ReflectResource.getInstance(mContext)
					.getWidgetView(convertView, "btn_copy");
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final UserOwnGift mUserOwnGift = mUserGiftList
				.get(position);
		// The logo is requested on every bind, recycled rows included, so the row's image request
		// follows the gift now shown.
		mImageLoader.loadImage(mUserOwnGift.getGame_log(), mHolder.ivGameLogo,true);
		mHolder.tvGiftName.setText(mUserOwnGift.getGift_name());
		mHolder.tvGiftKey.setText("激活码:" + mUserOwnGift.getGift_key());
		mHolder.tvDate.setText("截止日期:" + mUserOwnGift.getGift_etime());
		// Reading the key into a final local captures this row's key for the listener below, which
		// is replaced on each bind.
		final String giftKey = mUserOwnGift.getGift_key();
		mHolder.btnCopy.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onClick(View v) {
				// Context.CLIPBOARD_SERVICE returns the system clipboard, and setText replaces its
				// contents with the key as plain text.
				ClipboardManager cmb = (ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(giftKey);
				ToastUtil.showToast(mContext, "礼包码已复制到剪切板", Toast.LENGTH_SHORT);
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's five widgets so a recycled row is rebound without looking them up by name
	 * again.
	 */
	public class ViewHolder {
		ImageView ivGameLogo;
		TextView tvGiftName;
		TextView tvGiftKey;
		TextView tvDate;
		Button btnCopy;

		public ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
}
