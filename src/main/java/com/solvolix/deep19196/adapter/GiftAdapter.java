/*
 * Binds a list of GameGift items to list rows, showing each gift's name, remaining share, content
 * and end date, plus a claim button whose text and look follow the gift's state. Layouts, widgets
 * and drawables are looked up by name through ReflectResource. A click shows a loading dialog and
 * starts an AcqureGiftControl request with the current user's name and phone. On code 1 it marks
 * the gift claimed, greys the button and shows the returned key in a dialog. Each click cancels
 * the previous request before starting a new one, and cancelControl lets the owner cancel the last
 * one.
 */
package com.solvolix.deep19196.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solvolix.deep19196.bean.GameGift;
import com.solvolix.deep19196.bean.response.GiftKeyResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.AcqureGiftControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * @description 游戏礼包列表的适配器
 */

public class GiftAdapter extends BaseAdapter {
	/**
	 * Held as passed, not copied; the claim callback writes the had_get flag back into these same
	 * objects.
	 */
	private ArrayList<GameGift> mUserGiftList;
	private Context mContext;
	/**
	 * Null until the first click, then replaced on each click after the previous request is
	 * cancelled.
	 */
	private AcqureGiftControl mAcqureGiftControl;

	public GiftAdapter(ArrayList<GameGift> mUserGiftList, Context mContext) {
		super();
		// Boolean.FALSE unboxes to false, so this print never runs; only the reference to the
		// AntilazyLoad class stays in the code.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mUserGiftList = mUserGiftList;
		this.mContext = mContext;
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
		// A null convertView means there is no recycled row, so the layout is inflated by name and
		// its widgets are cached in a ViewHolder tag; recycled rows then skip the lookups.
		if (convertView == null) {
			convertView = ReflectResource.getInstance(mContext)
					.getLayoutView("yl_item_dialog_gift");
			mHolder = new ViewHolder();
			mHolder.textView = (TextView) ReflectResource.getInstance(mContext)
					.getWidgetView(convertView, "bag_title");
			mHolder.bag_surplus = (TextView) ReflectResource.getInstance(
					mContext).getWidgetView(convertView, "bag_surplus");
			mHolder.bag_text = (TextView) ReflectResource.getInstance(mContext)
					.getWidgetView(convertView, "bag_text");
			mHolder.bag_time = (TextView) ReflectResource.getInstance(mContext)
					.getWidgetView(convertView, "bag_time");
			mHolder.bag_get = (Button) ReflectResource.getInstance(mContext)
					.getWidgetView(convertView, "bag_get");
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final GameGift mGift = mUserGiftList.get(position);
		mHolder.textView.setText(mGift.getGift_name());
		// The cast to float comes before the division so the ratio is not cut to 0 by integer
		// division: 37 left of 200 gives 0.185, truncated to 18 and shown as "18%". A zero total
		// yields NaN or Infinity from the float division rather than an exception.
		float gift_get_surplus = (float) mGift.getGift_number()
				/ mGift.getGift_total();
		int percent = (int) (gift_get_surplus * 100);
		String surplusPercent = percent + "%";
		mHolder.bag_surplus.setText(surplusPercent);
		mHolder.bag_text.setText(mGift.getGift_content());
		mHolder.bag_time.setText("截止日期：" + mGift.getGift_etime());

		// The claimed state is checked before stock, so a claimed gift shows 已领取 even when none
		// are left. Otherwise a count of 0 shows 已领完; both cases disable the button and use the
		// grey drawable.
		if (mGift.isHad_get()) {
			mHolder.bag_get.setText("已领取");
			mHolder.bag_get.setEnabled(false);
			mHolder.bag_get.setBackgroundDrawable(ReflectResource.getInstance(
					mContext).getDrawable("personal_nickname_et"));
		} else {
			if (mGift.getGift_number() == 0) {
				/**
				 * 已领完的按钮也是灰色，但是文字是已领完。
				 */
				mHolder.bag_get.setText("已领完");
				mHolder.bag_get.setEnabled(false);
				mHolder.bag_get.setBackgroundDrawable(ReflectResource
						.getInstance(mContext).getDrawable(
								"personal_nickname_et"));
			} else {
				mHolder.bag_get.setText("领取");
				mHolder.bag_get.setEnabled(true);
				mHolder.bag_get.setBackgroundDrawable(ReflectResource
						.getInstance(mContext).getDrawable("button_orange_normal"));
			}
		}
		// A fresh listener is set on every bind, so a recycled button acts on the position of the
		// row it currently shows.
		mHolder.bag_get.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onClick(View v) {
				DialogManager.getInstance().showLoadingDialog(mContext,
						"正在领取...");
				// Cancelling any earlier request keeps this adapter to one running claim at a
				// time.
				if (mAcqureGiftControl != null) {
					mAcqureGiftControl.cancelTask();
				}
				mAcqureGiftControl = new AcqureGiftControl(mContext);
				mAcqureGiftControl.acqureGift(UserHelper.getUserInfo()
						.getUserName(), (mUserGiftList.get(position)
						.getGift_id() + ""), UserHelper.getUserInfo()
						.getTele(), new ActionCallBack() {
					{
						if (Boolean.FALSE) {
							System.out.println(AntilazyLoad.class);
						}
					}

					@Override
					public void onActionResult(int code, Object data) {
						// The loading dialog closes for every result code; only code 1 changes
						// anything, and other codes leave the button as it was.
						DialogManager.getInstance().closeLoadingDialog();
						if (code == 1) {
							// Writing the flag to the model keeps the row claimed on later binds;
							// the button changes below act on the holder captured when this
							// listener was set.
							mUserGiftList.get(position).setHad_get(true);
							mHolder.bag_get.setText("已领取");
							mHolder.bag_get.setEnabled(false);
							mHolder.bag_get
									.setBackgroundDrawable(ReflectResource
											.getInstance(mContext).getDrawable(
													"personal_nickname_et"));
							// On success the data is cast to GiftKeyResponse, and its getData()
							// result supplies the key shown in the dialog.
							GiftKeyResponse giftKeyresponse = (GiftKeyResponse) data;
							DialogManager.getInstance().showGiftKeyDialog(
									mContext,
									giftKeyresponse.getData().getGift_key());
						}
					}
				});
			}
		});
		return convertView;
	}

	public class ViewHolder {
		TextView textView, bag_surplus, bag_text, bag_time;
		Button bag_get;

		public ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}

	/**
	 * Lets the owner stop a claim that is still running; it does nothing before the first click.
	 */
	public void cancelControl() {
		if (mAcqureGiftControl != null) {
			mAcqureGiftControl.cancelTask();
		}
	}

}
