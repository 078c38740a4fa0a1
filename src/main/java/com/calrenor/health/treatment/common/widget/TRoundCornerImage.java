/*
 * Clips drawing to a rounded rectangle covering the whole view. setBorderRadius stores per-corner
 * radii in pixels and invalidates. Each onDraw builds the path from the current size and those
 * radii, then lets the image view draw inside the clip.
 */
package com.calrenor.health.treatment.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture clipped to rounded corners; each corner has its own radius in dp.
 */
public class TRoundCornerImage extends AppCompatImageView {
	/**
	 * Four x/y pairs in the order Path.addRoundRect expects; the default of all zeros gives square
	 * corners.
	 */
	private final float[] radii = new float[8];
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public TRoundCornerImage(Context context) {
		super(context);
	}

	public TRoundCornerImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TRoundCornerImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Radii in dp: top-left, top-right, bottom-right, bottom-left. */
	public void setBorderRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
		float d = getResources().getDisplayMetrics().density;
		int[] r = { topLeft, topRight, bottomRight, bottomLeft };
		for (int i = 0; i < 4; i++) {
			// Each corner gets equal x and y radii converted from dp, e.g. 8 dp at density 2 gives
			// 16 px.
			radii[2 * i] = radii[2 * i + 1] = r[i] * d;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radii, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
