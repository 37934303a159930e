/*
 * Image view that draws its content clipped to the largest circle centred in the view. Center-crop
 * scaling makes the image fill that circle.
 */
package com.solvolix.deep19196.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 圆形头像控件：把图片裁成圆形显示
 */
public class CircleImageView extends ImageView {

	/** 圆形裁剪路径 */
	private final Path mPath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		mPath.reset();
		// Recomputed on each draw from the current size, reusing one Path; a 100x80 view gets
		// centre (50, 40) and radius 40.
		mPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		// Restoring removes the clip, so later drawing on the same canvas is not confined to the
		// circle.
		canvas.restore();
	}
}
