/*
 * Shows a date picker that slides up from the bottom. onCreate inflates the picker layout, then
 * initView seeds a WheelMain wheel from the day string and initListener wires the two buttons.
 * Confirm hands the wheel's time to the SelectDataCallBack, and both buttons close the dialog
 * through DialogManager. dismiss plays an exit animation and calls the base dismiss only when that
 * animation ends.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;

import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.callback.function.SelectDataCallBack;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.solvolix.deep19196.widget.selecttimeutils.ScreenInfo;
import com.solvolix.deep19196.widget.selecttimeutils.WheelMain;

public class SelectDataDialog extends BaseNothingDialog{

	private Button btnConfirm;
	private Button btnCancel;
	private View timepickerview;
	private WheelMain wheelMain;
	/**
	 * May be null; confirm then only closes the dialog.
	 */
	private SelectDataCallBack mSelectDataCallBack;
	/**
	 * Preselected date as dash-separated year, month and day, with a one-based month; null or
	 * empty falls back to the fixed default below.
	 */
	private String day;
	
	public SelectDataDialog(Context context,String day,SelectDataCallBack callback) {
		super(context);
		this.day = day;
		this.mSelectDataCallBack = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置日期控件的布局
		timepickerview = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_select_timepicker");
		//设置Dialog布局
		setContentView(timepickerview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		//初始化控件
		initView();
		//初始化监听器
		initListener();
	}
	
	private void initView(){
		btnConfirm = (Button) ReflectResource.getInstance(mContext).getWidgetView(timepickerview, "btn_confirm");
		btnCancel = (Button) ReflectResource.getInstance(mContext).getWidgetView(timepickerview, "btn_cancel");
		//时间选择器
		wheelMain = new WheelMain(timepickerview, getContext());
		//屏幕高度
		ScreenInfo screenInfo = new ScreenInfo(TelephoneUtil.scanForActivity(getContext()));
        // Set on the wheel before initDateTimePicker runs just below.
        wheelMain.screenheight = screenInfo.getHeight();
        //判断是否已存在已选日期数据
        if(!TextUtils.isEmpty(day)){
        	// Needs at least three dash-separated integers, or parseInt or the array index throws;
        	// for example "2000-05-12" gives 2000, 5 and 12.
        	String[] days = day.split("-");
        	int year = Integer.parseInt(days[0]);
        	int month = Integer.parseInt(days[1]);
        	int date = Integer.parseInt(days[2]);
        	// The wheel takes a zero-based month, so the parsed 5 is passed as 4.
        	wheelMain.initDateTimePicker(year, month - 1, date);
        }else{
        	wheelMain.initDateTimePicker(1999, 8, 9);
        }
	}
	
	private void initListener(){
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mSelectDataCallBack != null){
					// Reports the wheel's current selection; closing goes through DialogManager
					// whether or not a callback is set.
					mSelectDataCallBack.onSelectDataResult(wheelMain.getTime());
				}
				DialogManager.getInstance().closeSelectDataDialog();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().closeSelectDataDialog();
			}
		});
	}
	
	@Override
	public void show() {
		super.show();
		//底部弹出
		timepickerview.setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext, "yl_anim_photo_dialog_in"));  
        // Window attributes are changed only after super.show(): x is 0, y is the display height,
        // width matches the parent, and onWindowAttributesChanged applies them.
        Window window = this.getWindow();  
        WindowManager.LayoutParams lParams = window.getAttributes();  
        lParams.x = 0;  
        lParams.y = window.getWindowManager().getDefaultDisplay().getHeight();
        lParams.width = WindowManager.LayoutParams.MATCH_PARENT;   
        lParams.height = WindowManager.LayoutParams.WRAP_CONTENT; 
        this.onWindowAttributesChanged(lParams); 
        setCanceledOnTouchOutside(true);
	}
	
	@Override
	public void dismiss() {
		//关闭动画
		Animation anim = ReflectResource.getInstance(mContext).getAnim(mContext, "yl_anim_photo_dialog_out");
        // The base dismiss is held back until the exit animation ends, so the view can finish
        // sliding out before the window goes.
        anim.setAnimationListener(new Animation.AnimationListener() {
             
            @Override
            public void onAnimationStart(Animation animation) {
                 
            }
             
            @Override
            public void onAnimationRepeat(Animation animation) {
                 
            }
             
            @Override
            public void onAnimationEnd(Animation animation) {
                // Goes through superDismiss because calling dismiss() here would start the exit
                // animation again instead of closing.
                superDismiss();
            }
        }); 
        timepickerview.startAnimation(anim);
	}
	
	/**
	 * Lets the anonymous animation listener reach the base class dismiss, bypassing this override.
	 */
	private void superDismiss(){
		super.dismiss();
	}	
}
