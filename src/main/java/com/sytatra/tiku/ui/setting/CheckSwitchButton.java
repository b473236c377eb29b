/*
 * Draws a CheckBox as a switch in place of its normal look, taking its colours and knob side only
 * from the checked state.
 */
package com.sytatra.tiku.ui.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * CheckBox drawn as a switch: a rounded track, green when checked, with a white knob on the
 * checked (right) or unchecked (left) side.
 */
public class CheckSwitchButton extends CheckBox {

	private static final int COLOR_ON = Color.parseColor("#4CD964");
	private static final int COLOR_OFF = Color.parseColor("#D5D5D5");

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public CheckSwitchButton(Context context) {
		super(context);
	}

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size is 52 by 30 dp; resolveSize gives way to an exact size from the parent
		// or to a smaller maximum.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		// A corner radius of half the height gives the track fully round ends.
		float r = getHeight() / 2f;
		mRect.set(0, 0, w, getHeight());
		mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		// The knob is centred r from either end and is 2 dp smaller than r, leaving a ring of
		// track colour around it. For example, a 60 px tall view at density 2 has r = 30 and a
		// knob radius of 26.
		canvas.drawCircle(isChecked() ? w - r : r, r, r - 2 * getResources().getDisplayMetrics().density, mPaint);
	}
}
