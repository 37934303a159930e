/*
 * Shows a bottom sheet where the user picks a province, city and county on three linked wheels,
 * then hands the choice to a SelectAddressCallBack. The province wheel's listener refills the city
 * wheel from AddressData.CITIES. The city wheel's listener refills the county wheel from
 * AddressData.COUNTIES. Each wheel's listener rebuilds both the display text and the index id from
 * the current wheel positions. A stored id such as "2-5-1" sets the starting positions, and
 * confirm passes the latest text and id to the callback before closing through DialogManager.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;

import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.callback.function.SelectAddressCallBack;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.LogUtil;
import com.solvolix.deep19196.widget.selectzoneutils.AddressData;
import com.solvolix.deep19196.widget.selectzoneutils.ArrayWheelAdapter;
import com.solvolix.deep19196.widget.selectzoneutils.CountryAdapter;
import com.solvolix.deep19196.widget.selectzoneutils.OnWheelChangedListener;
import com.solvolix.deep19196.widget.selectzoneutils.WheelView;

public class SelectAddressDialog extends BaseNothingDialog{

	private SelectAddressCallBack mSelectAddressCallBack;
	private View contentView;
	private WheelView wvProvince;
	private WheelView city;
	private WheelView ccity;
	private Button btnConfirm;
	private Button btnCancel;

	/**
	 * Starting selection as province, city and county wheel indices joined by "-", as given by the
	 * caller; replaced by "1-1-1" when empty.
	 */
	private String cityId;
	/**
	 * Index id of the wheels' current positions, rebuilt by every wheel listener and copied to
	 * currentCityId only on confirm.
	 */
	private String editCityId;
	/**
	 * City names per province, indexed [province][city].
	 */
	private String[][] cities;
	/**
	 * County names indexed [province][city][county].
	 */
	private String[][][] ccities;
	/**
	 * Display text "province-city-county", built from the AddressData names at the current wheel
	 * positions.
	 */
	private String cityTxt;
	private String currentCityId;
	
	public SelectAddressDialog(Context context,String cityId,SelectAddressCallBack callback) {
		super(context);
		this.mSelectAddressCallBack = callback;
        // Requested in the constructor so it comes before setContentView in onCreate, since a
        // window feature cannot be requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置Dialog背景透明
        this.cityId = cityId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置选择城市的布局
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_wheelcity_cities");
		//设置Dialog布局
		setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		//初始化控件
		initView();
		//初始化监听器
		initListener();
	}
	
	//初始化控件
	private void initView(){
		btnConfirm = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_confirm");
		btnCancel = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_cancel");
		wvProvince = (WheelView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "wheelcity_country");
		wvProvince.setVisibleItems(3);
		// Only the province wheel gets an adapter here; the city and county wheels are filled
		// later by updateCities and updatecCities when their parent wheel changes.
		wvProvince.setViewAdapter(new CountryAdapter(getContext()));
		cities = AddressData.CITIES;
		ccities = AddressData.COUNTIES;
		city = (WheelView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "wheelcity_city");
		city.setVisibleItems(5);
		ccity = (WheelView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "wheelcity_ccity");
		ccity.setVisibleItems(5);
	}
	
	private void initListener(){
		wvProvince.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Refills the city wheel for the new province and moves it back to its first item,
				// so the text below reads the fresh city list.
				updateCities(city, cities, newValue);
				// Example: positions 2, 0 and 3 give cityTxt from PROVINCES[2], CITIES[2][0] and
				// COUNTIES[2][0][3], and editCityId "2-0-3".
				cityTxt = AddressData.PROVINCES[wvProvince.getCurrentItem()]+"-"+AddressData.CITIES[wvProvince.getCurrentItem()][city.getCurrentItem()]+"-"+AddressData.COUNTIES[wvProvince.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
				editCityId = wvProvince.getCurrentItem()+"-"+city.getCurrentItem()+"-"+ccity.getCurrentItem();
				LogUtil.debugOut(wvProvince.getCurrentItem()+"-"+city.getCurrentItem()+"-"+ccity.getCurrentItem());
			}
		});
		city.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Takes the county list from the province wheel's current position and the new
				// city index, then resets the county wheel to 0.
				updatecCities(ccity, ccities, wvProvince.getCurrentItem(), newValue);
				cityTxt = AddressData.PROVINCES[wvProvince.getCurrentItem()]+"-"+AddressData.CITIES[wvProvince.getCurrentItem()][city.getCurrentItem()]+"-"+AddressData.COUNTIES[wvProvince.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
				editCityId = wvProvince.getCurrentItem()+"-"+city.getCurrentItem()+"-"+ccity.getCurrentItem();
				LogUtil.debugOut(wvProvince.getCurrentItem()+"-"+city.getCurrentItem()+"-"+ccity.getCurrentItem());
			}
		});
		ccity.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				cityTxt = AddressData.PROVINCES[wvProvince.getCurrentItem()]+"-"+AddressData.CITIES[wvProvince.getCurrentItem()][city.getCurrentItem()]+"-"+AddressData.COUNTIES[wvProvince.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
				editCityId = wvProvince.getCurrentItem()+"-"+city.getCurrentItem()+"-"+ccity.getCurrentItem();
				LogUtil.debugOut(wvProvince.getCurrentItem()+"-"+city.getCurrentItem()+"-"+ccity.getCurrentItem());
			}
		});
		
		// The id is read as three "-"-separated integers, so it needs at least three parts or the
		// indexing below throws.
		cityId = TextUtils.isEmpty(cityId) ? "1-1-1" : cityId;
		String[] cityIdStr = cityId.split("-");
		// The wheels are set province first, then city, then county, because each parent's
		// listener resets its child to item 0. A province index of 0 falls back to 1, 1, 1, so
		// "0-2-3" selects 1, 1, 1. A city index of 0 keeps the province and county but uses city
		// 1, so "4-0-2" selects 4, 1, 2.
		if(Integer.parseInt(cityIdStr[0]) == 0){
			wvProvince.setCurrentItem(1);
			city.setCurrentItem(1);
			ccity.setCurrentItem(1);
		}else if(Integer.parseInt(cityIdStr[1]) == 0){
			wvProvince.setCurrentItem(Integer.parseInt(cityIdStr[0]));
			city.setCurrentItem(1);
			ccity.setCurrentItem(Integer.parseInt(cityIdStr[2]));
		}else{
			wvProvince.setCurrentItem(Integer.parseInt(cityIdStr[0]));
			city.setCurrentItem(Integer.parseInt(cityIdStr[1]));
			ccity.setCurrentItem(Integer.parseInt(cityIdStr[2]));
		}
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id is taken from editCityId only here, so wheel moves followed by cancel
				// report nothing.
				currentCityId = editCityId;
				if(mSelectAddressCallBack != null){
					mSelectAddressCallBack.onSelectAddressResult(cityTxt,currentCityId);
				}
				DialogManager.getInstance().closeSelectAddressDialog();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().closeSelectAddressDialog();
			}
		});
	}
	
	private void updateCities(WheelView wheel,String[][] cities,int provinceIndex){
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), cities[provinceIndex]);
		// Every rebuilt adapter uses text size 18, and the county wheel uses the same size.
		adapter.setTextSize(18);
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(0);
	}
	
	private void updatecCities(WheelView wheel,String[][][] ccities,int provinceIndex,int cityIndex){
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), ccities[provinceIndex][cityIndex]);
		adapter.setTextSize(18);
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(0);
	}

	@Override
	public void show() {
		super.show();
		//底部弹出
		contentView.setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext, "yl_anim_photo_dialog_in"));  
        Window window = this.getWindow();  
        WindowManager.LayoutParams lParams = window.getAttributes();  
        lParams.x = 0;  
        lParams.y = window.getWindowManager().getDefaultDisplay().getHeight();
        lParams.width = WindowManager.LayoutParams.MATCH_PARENT;   
        lParams.height = WindowManager.LayoutParams.WRAP_CONTENT; 
        this.onWindowAttributesChanged(lParams); 
        // A touch outside cancels the dialog, and Dialog's cancel then goes through the overridden
        // dismiss.
        setCanceledOnTouchOutside(true);
	}

	/**
	 * Plays the out animation first and closes the window only when that animation ends.
	 */
	@Override
	public void dismiss() {
		//关闭动画
		Animation anim = ReflectResource.getInstance(mContext).getAnim(mContext, "yl_anim_photo_dialog_out");
        anim.setAnimationListener(new Animation.AnimationListener() {
             
            @Override
            public void onAnimationStart(Animation animation) {
                 
            }
             
            @Override
            public void onAnimationRepeat(Animation animation) {
                 
            }
             
            @Override
            public void onAnimationEnd(Animation animation) {
                superDismiss();
            }
        }); 
        contentView.startAnimation(anim);
	}
	
	/**
	 * Needed because inside the anonymous AnimationListener, super refers to the listener's
	 * superclass and not to this dialog.
	 */
	private void superDismiss(){
		super.dismiss();
	}	
	
}
