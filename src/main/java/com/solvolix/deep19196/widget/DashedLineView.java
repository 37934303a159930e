/*
 * Draws a grey horizontal dashed line along the top edge of the view, with 15 px dashes and 15 px
 * gaps at fixed coordinates that ignore the view's size.
 */
package com.solvolix.deep19196.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 虚线
 * 
 */
public class DashedLineView extends View {
	public DashedLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFB5B5B5);
		Path path = new Path();
		path.moveTo(25, 0);
		path.lineTo(2500, 0);

		PathEffect effects = new DashPathEffect(new float[] { 15, 15, 15, 15 },
				1);
		paint.setPathEffect(effects);
		// The 5 px stroke is centred on y = 0, so only its lower half falls inside the view.
		paint.setStrokeWidth(5);
		canvas.drawPath(path, paint);
	}
}
