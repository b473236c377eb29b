package com.sytatra.tiku.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Three bars (menu) at progress 0 that turn into a back arrow at progress 1. The arrow points to
 * the start side: left, or right when isLayoutRtl.
 */
public abstract class DrawerArrowDrawable extends Drawable {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mSize;
	/** Length of a bar. */
	private final float mBarLength;
	/** Distance between the middle bar and the outer ones. */
	private final float mBarGap;
	private float mProgress;

	public DrawerArrowDrawable(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		mSize = 24 * density;
		mBarLength = 18 * density;
		mBarGap = 5 * density;
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2 * density);
	}

	public abstract boolean isLayoutRtl();

	/**
	 * 0 shows the menu bars, 1 the arrow.
	 */
	public void setProgress(float progress) {
		mProgress = progress;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		float half = mBarLength / 2;
		// The outer bars swing from the bar ends to the arrow head; the arrow tip is the left end.
		float head = mBarLength * 0.4f;
		float endX = half - (mBarLength - head) * mProgress;
		float endY = mBarGap + (head - mBarGap) * mProgress;
		float startY = mBarGap * (1 - mProgress);
		canvas.save();
		canvas.translate(b.exactCenterX(), b.exactCenterY());
		if (isLayoutRtl()) {
			canvas.scale(-1, 1);
		}
		canvas.drawLine(-half, 0, half, 0, mPaint);
		canvas.drawLine(-half, -startY, endX, -endY, mPaint);
		canvas.drawLine(-half, startY, endX, endY, mPaint);
		canvas.restore();
	}

	@Override
	public int getIntrinsicWidth() {
		return (int) mSize;
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) mSize;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
