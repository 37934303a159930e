/*
 * Scrolls one line of text from right to left across the view and reports through an
 * ActionCallBack once the text has fully left the left edge. The first onDraw starts a Timer that,
 * every 30 ms on its own thread, calls logic to move offsetX 5 px left and then postInvalidate;
 * later onDraw calls paint the text at offsetX through drawSub. logic passes the end signal to
 * handler, so the callback runs on the thread whose looper the handler was bound to, and
 * onDetachedFromWindow cancels the timer.
 */
package com.solvolix.deep19196.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.ScreenUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 消息警告提示view
 */

public class TopWarnView extends View {

	private Paint paint;// 画图工具

	private String drawContent;// 绘制的内容

	private int textSize = 30;// 字体大小
	private int textColor = Color.WHITE;// 字体颜色

	private int mWidth;
	private int mHeight;

	private float offsetX = 0;// 字体距离左上角X轴距离，利用计时器定时进行重新绘制、

	/**
	 * Created on the first onDraw, and from then on its non-null value means onDraw paints the
	 * text.
	 */
	private Timer timer;

	private ActionCallBack callBack;

	/**
	 * Leaves the text empty and offsetX at 0, with no background and no callback.
	 */
	public TopWarnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		paint = new Paint();
		drawContent = "";
	}

	public TopWarnView(Context context, String Content, ActionCallBack callBack) {
		super(context, null);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}

		// 设置背景
		ReflectResource reflectHelper = ReflectResource.getInstance(context);
		setBackgroundDrawable(reflectHelper.getDrawable("_bg_topwarn"));

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int screenWidth = windowManager.getDefaultDisplay().getWidth();

		boolean isLandscape = ScreenUtil.isLandscape(context);

		// In landscape the text starts at 60% of the screen width, so 1920 px gives 1152; in
		// portrait it starts at the full screen width, such as 1080.
		if (isLandscape) {
			offsetX = (float) (screenWidth * 0.6);
		} else {
			offsetX = screenWidth;
		}

		paint = new Paint();

		drawContent = Content;

		this.callBack = callBack;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The first pass only starts the timer and draws nothing; the text first appears on the
		// redraw that the first tick requests.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				{
					if (Boolean.FALSE) {
						System.out.println(AntilazyLoad.class);
					}
				}

				@Override
				public void run() {
					logic();
					postInvalidate();
				}
			}, 0, 30);
		} else {
			drawSub(canvas);
		}
	}

	// 当View从手机的界面中移除时，系统会自动执行onDetachedFromWindow()方法
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
		}
	}

	public void drawSub(Canvas canvas) {

		paint.setTextSize(textSize);
		paint.setColor(textColor);

		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		// Centres the text vertically, since ascent is negative: a height of 60 with ascent -28
		// and descent 7 gives (60 + 28 - 7) / 2 = 40.
		int baseline = (mHeight - fontMetrics.ascent - fontMetrics.descent) / 2;
		canvas.drawText(drawContent, offsetX, baseline, paint);
	}

	public void logic() {

		// 5 px every 30 ms tick is about 167 px per second.
		offsetX -= 5;

		// 测量字体长度
		float textWidth = paint.measureText(drawContent, 0,
				drawContent.length());

		// 文字完全移出左侧后通知回调
		if (offsetX < 0 - textWidth) {
			// This runs on the timer thread. The condition stays true on every later tick, so a
			// message is sent each 30 ms until the timer is cancelled.
			Message msg = handler.obtainMessage();
			msg.arg1 = 1;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
	}

	/**
	 * 设置绘制的内容
	 */
	public void setDrawContent(String Content) {
		drawContent = Content;
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the view. Only arg1 == 1 is acted on, and it becomes result code 1 with null data.
	 */
	Handler handler = new Handler() {
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				if (callBack != null) {
					callBack.onActionResult(1, null);
				}
			}
		}
	};
}
