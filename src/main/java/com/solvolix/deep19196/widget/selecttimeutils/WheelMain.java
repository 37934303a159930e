/*
 * Turns three WheelViews from a layout into a date picker covering 1900 through the current year.
 * initDateTimePicker fills and selects the year, then the month, then rebuilds the days for that
 * month. One shared listener on year and month rebuilds the days after any change. screenheight
 * must be set before initDateTimePicker, because each adapter takes its text size from it.
 */
package com.solvolix.deep19196.widget.selecttimeutils;

import android.content.Context;
import android.view.View;

import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.widget.selectzoneutils.ArrayWheelAdapter;
import com.solvolix.deep19196.widget.selectzoneutils.OnWheelChangedListener;
import com.solvolix.deep19196.widget.selectzoneutils.WheelView;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Calendar;

/**
 * 日期选择器：年、月、日三个滚轮（布局中的 id 为 year、month、day）
 */
public class WheelMain {

	/** 起始年份 */
	private static final int START_YEAR = 1900;

	private final Context mContext;
	private final WheelView wvYear;
	private final WheelView wvMonth;
	private final WheelView wvDay;
	/** 屏幕高度，用于计算文字大小 */
	public int screenheight;

	public WheelMain(View view, Context context) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mContext = context;
		wvYear = (WheelView) ReflectResource.getInstance(context).getWidgetView(view, "year");
		wvMonth = (WheelView) ReflectResource.getInstance(context).getWidgetView(view, "month");
		wvDay = (WheelView) ReflectResource.getInstance(context).getWidgetView(view, "day");
	}

	/**
	 * 初始化日期
	 * @param year 年
	 * @param month 月，从 0 开始
	 * @param day 日
	 */
	public void initDateTimePicker(int year, int month, int day) {
		int endYear = Calendar.getInstance().get(Calendar.YEAR);
		wvYear.setViewAdapter(adapter(START_YEAR, endYear));
		// A year becomes its index by subtracting 1900, so 1999 gives 99. Years outside the range
		// are clamped to the first or last entry.
		select(wvYear, year - START_YEAR, endYear - START_YEAR + 1);
		wvMonth.setViewAdapter(adapter(1, 12));
		select(wvMonth, month, 12);
		// updateDays needs both year and month already selected. The count it returns lets a day
		// such as 31 clamp to the month's last day.
		select(wvDay, day - 1, updateDays());
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The day index is read before updateDays, which swaps the day adapter and resets
				// its selection to -1. For example, index 30 becomes 27 (the 28th) when February
				// 2001 is chosen.
				int day = wvDay.getCurrentItem();
				select(wvDay, day, updateDays());
			}
		};
		wvYear.addChangingListener(listener);
		wvMonth.addChangingListener(listener);
	}

	/** 按年月重设日期数据，返回当月天数 */
	private int updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		wvDay.setViewAdapter(adapter(1, max));
		return max;
	}

	/** 选中项，超出范围时取最近的一项 */
	private static void select(WheelView wheel, int index, int count) {
		wheel.setCurrentItem(Math.max(0, Math.min(index, count - 1)));
	}

	/** from 到 to 的数字数据 */
	private ArrayWheelAdapter<String> adapter(int from, int to) {
		String[] items = new String[to - from + 1];
		for (int i = 0; i < items.length; i++) {
			items[i] = String.valueOf(from + i);
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mContext, items);
		// Integer division runs first: screenheight 1920 gives 1920/100*4 = 76, which at
		// scaledDensity 3 truncates to 25 sp. A screenheight of 0 gives size 0.
		adapter.setTextSize((int) (screenheight / 100 * 4 / mContext.getResources().getDisplayMetrics().scaledDensity));
		return adapter;
	}

	/** 选中的日期，如 1999-9-9 */
	public String getTime() {
		return (START_YEAR + wvYear.getCurrentItem()) + "-" + (wvMonth.getCurrentItem() + 1) + "-" + (wvDay.getCurrentItem() + 1);
	}
}
