/*
 * Draws the adapter's items as rows centred on the selection and turns vertical drags into
 * selection steps. Each time the accumulated drag offset passes half a row, the selection moves
 * one item and the offset shifts back by a row. Every step notifies each added listener.
 */
package com.solvolix.deep19196.widget.selectzoneutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * 滚轮选择控件：上下拖动选择，中间一行为选中项
 */
public class WheelView extends View {

	private ArrayWheelAdapter<?> mAdapter;
	/** 可见行数 */
	private int mVisibleItems = 5;
	/** 选中项，换数据后为 -1（未选） */
	private int mCurrentItem = -1;
	private final ArrayList<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mLastY;
	/** 拖动偏移（像素） */
	private float mOffset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	/** 设置数据，选中项清为 -1，随后的 setCurrentItem 总会通知监听 */
	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		mAdapter = adapter;
		// Clearing the selection means the next setCurrentItem, even with index 0, counts as a
		// change and notifies listeners.
		mCurrentItem = -1;
		mOffset = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** 选中某项，无数据、越界或未变化时不处理；先更新再通知监听 */
	public void setCurrentItem(int index) {
		if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount() || index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		// The field is set before listeners run, so their getCurrentItem calls see the new index.
		mCurrentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : mListeners) {
			listener.onChanged(this, old, index);
		}
	}

	/** 行高 */
	private float itemHeight() {
		// A row is twice the text size in pixels. With no adapter it uses 18 sp, which is 72 px at
		// scaledDensity 2.
		return (mAdapter == null ? 18 * getResources().getDisplayMetrics().scaledDensity : mAdapter.getTextSizePx()) * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (itemHeight() * mVisibleItems), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mAdapter == null) {
			return;
		}
		float h = itemHeight();
		float centerY = getHeight() / 2f;
		mPaint.setTextSize(mAdapter.getTextSizePx());
		mPaint.setColor(0xFFCCCCCC);
		canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, mPaint);
		canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, mPaint);
		// One extra row beyond each edge is drawn so that rows a drag shifts into view still
		// appear. With 5 visible rows, i spans -3 to 3.
		int half = mVisibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (index >= 0 && index < mAdapter.getItemsCount()) {
				mPaint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
				canvas.drawText(mAdapter.getItemText(index), getWidth() / 2f,
						centerY + i * h + mOffset - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mAdapter == null) {
			return false;
		}
		float h = itemHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// 下拖选上一项，上拖选下一项
			while (mOffset > h / 2 && mCurrentItem > 0) {
				// With 72 px rows, dragging down 50 px passes 36, so the previous item is selected
				// and the offset becomes -22.
				mOffset -= h;
				setCurrentItem(mCurrentItem - 1);
			}
			while (mOffset < -h / 2 && mCurrentItem < mAdapter.getItemsCount() - 1) {
				mOffset += h;
				setCurrentItem(mCurrentItem + 1);
			}
			// At the first or last item the wheel cannot move further, so any offset toward the
			// missing neighbour is dropped.
			if ((mCurrentItem <= 0 && mOffset > 0) || (mCurrentItem >= mAdapter.getItemsCount() - 1 && mOffset < 0)) {
				mOffset = 0;
			}
			break;
		default:
			// Any action other than down or move, such as up or cancel, snaps the rows back to
			// their slots.
			mOffset = 0;
			break;
		}
		invalidate();
		return true;
	}
}
