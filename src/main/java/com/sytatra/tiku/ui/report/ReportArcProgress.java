/*
 * Draws an arc gauge with a gap at the bottom: a thin background track over the full arc, a wider
 * wall stroke up to the progress, and the progress itself in one colour up to secprosum and a
 * secondary colour beyond it. Progress and secprosum share the scale set by setMax. Every
 * invalidate rebuilds all four paints, so the public colour and width fields take effect on the
 * next invalidate, which setProgress, setMax, setArcAngle and setStrokeWidth each trigger.
 */
package com.sytatra.tiku.ui.report;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sytatra.tiku.architect.R;

public class ReportArcProgress extends View {

	private Paint paintFinished;
	private Paint paintSecFinished;
	private Paint backGroundPaint;
	private Paint wallPaint;

	private RectF rectF = new RectF();
	private int progress = 0;
	private int max ;
	public int default_max = 100;

	private float arcAngle;
	public float default_arc_angle = 270;

	/**
	 * This is the progress value where the main colour ends, on the same scale as max; callers set
	 * it directly.
	 */
	public int secprosum = 70;

	public float default_stroke_width ;
	public float default_background_stroke_width ;

	/**
	 * Only read when the paints are built, so it must be set before the next invalidate; until
	 * then its default 0 is a fully transparent colour.
	 */
	public int secfinishedStrokeColor;

	public ReportArcProgress(Context context) {
		this(context, null);
	}

	public ReportArcProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ReportArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The 10 dp width is used by the progress paints and the 18 dp width by the wall paint;
		// both must be set before initPainters reads them.
		default_stroke_width = dp2px(getResources(), 10.0f);
		default_background_stroke_width = dp2px(getResources(), 18.0f);
		TypedArray attributes = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.ArcProgress, defStyleAttr, 0);
		initByAttributes(attributes);
		attributes.recycle();
		initPainters();
	}

	/**
	 * setMax and setProgress call invalidate, which already builds the paints; strokeWidth falls
	 * back to the wall width and is used only to inset the drawing rectangle.
	 */
	protected void initByAttributes(TypedArray attributes) {
		arcAngle = default_arc_angle;
		setMax(default_max);
		setProgress(0);
		strokeWidth = attributes.getDimension(
				2,
				default_background_stroke_width);
	}

	protected void initPainters() {
		wallPaint = new Paint();
		wallPaint.setColor(getResources().getColor(com.edu.android.common.R.color.arc_progress_wall));
		wallPaint.setAntiAlias(true);
		wallPaint.setStrokeWidth(default_background_stroke_width);
		wallPaint.setStyle(Paint.Style.STROKE);
		wallPaint.setStrokeCap(Paint.Cap.ROUND);

		paintFinished = new Paint();
		paintFinished.setColor(getResources().getColor(com.edu.android.common.R.color.arc_progress_finishi));
		paintFinished.setAntiAlias(true);
		paintFinished.setStrokeWidth(default_stroke_width);
		paintFinished.setStyle(Paint.Style.STROKE);
		paintFinished.setStrokeCap(Paint.Cap.ROUND);

		paintSecFinished = new Paint();
		paintSecFinished.setColor(secfinishedStrokeColor);
		paintSecFinished.setAntiAlias(true);
		paintSecFinished.setStrokeWidth(default_stroke_width);
		paintSecFinished.setStyle(Paint.Style.STROKE);
		paintSecFinished.setStrokeCap(Paint.Cap.ROUND);

		backGroundPaint = new Paint();
		backGroundPaint.setColor(getResources().getColor(com.edu.android.common.R.color.arc_progress_background));
		backGroundPaint.setAntiAlias(true);
		backGroundPaint.setStrokeWidth(dp2px(getResources(), 4.0f));
		backGroundPaint.setStyle(Paint.Style.STROKE);
		backGroundPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public void invalidate() {
		initPainters();
		super.invalidate();
	}
	
	public float getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		this.invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// Clamps to max, with no lower bound.
		if (this.progress > getMax()) {
			this.progress = getMax();
		}
		this.invalidate();
	}

	public int getMax() {
		return max;
	}


	public void setMax(int max) {
		// Non-positive values are ignored, so the previous max (100 by default) stays, which keeps
		// onDraw from dividing by zero.
		if (max > 0) {
			this.max = max;
			this.invalidate();
		}
	}

	public float getArcAngle() {
		return arcAngle;
	}

	public void setArcAngle(float arcAngle) {
		this.arcAngle = arcAngle;
		this.invalidate();
	}

	private float strokeWidth;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Insets the rectangle by half the stroke on each side so a stroke centred on the arc path
		// stays inside the view.
		rectF.set(strokeWidth / 2f, strokeWidth / 2f, MeasureSpec.getSize(widthMeasureSpec)
				- strokeWidth / 2f, MeasureSpec.getSize(heightMeasureSpec) - strokeWidth / 2f);
		super.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Despite its name, this is the start angle: with a 270 degree arc it is 135 (lower left),
		// and the sweep runs clockwise over the top to 45, leaving a 90 degree gap centred at the
		// bottom.
		float radius = 270 - arcAngle / 2;
		// Progress 180 of max 200 gives a 243 degree sweep.
		float finishedSweepAngle = progress / (float) getMax() * arcAngle;
		canvas.drawArc(rectF, radius, arcAngle, false,
				backGroundPaint);
		canvas.drawArc(rectF, radius, finishedSweepAngle, false,
				wallPaint);
		if (progress <= secprosum) {
			canvas.drawArc(rectF, radius, finishedSweepAngle, false,
					paintFinished);
		} else {
			// With secprosum 150, the main colour covers 202.5 degrees drawn over the 243 degree
			// secondary arc, so the secondary colour shows only between them.
			float secprosumfinishedSweepAngle = secprosum / (float) getMax() * arcAngle;
			canvas.drawArc(rectF, radius, finishedSweepAngle, false,
					paintSecFinished);
			canvas.drawArc(rectF, radius, secprosumfinishedSweepAngle, false,
					paintFinished);
		}
	}

	public static float dp2px(Resources resource, float dp) {
		final float scale = resource.getDisplayMetrics().density;
		// Adds 0.5 as a rounding offset, although the result stays a float.
		return dp * scale + 0.5f;
	}

	public static float sp2px(Resources resource, float sp) {
		final float scale = resource.getDisplayMetrics().scaledDensity;
		return sp * scale;
	}
}
