/*
 * A ViewPager whose swiping can be switched off and whose size can follow an AspectRatio. With
 * paging off, it ignores touch events and leaves them to its children and parents.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FbViewPager extends ViewPager{
	private boolean isPagingEnabled = true;
	private AspectRatio ratio;

	public FbViewPager(Context context) {
		super(context);
		init(context, null);
	}

	public FbViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	protected void init(Context context, AttributeSet attrs) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With paging off, the pager never takes a gesture from its children, so they still get
		// their touches.
		if (this.isPagingEnabled) {
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With a ratio set, measuring runs twice: once as normal, then again with the specs the
		// ratio builds from this view.
		if (this.ratio != null) {
			int[] measureSpecs = this.ratio.makeMeasureSpec(this);
			super.onMeasure(measureSpecs[0], measureSpecs[1]);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false with paging off means the pager does not use the touch, so dragging
		// never changes the page.
		if (this.isPagingEnabled) {
			return super.onTouchEvent(event);
		}
		return false;
	}

	/**
	 * This only affects touch handling; pages can still be changed from code.
	 */
	public void setPagingEnabled(boolean enabled) {
		this.isPagingEnabled = enabled;
	}

	public void setRatio(AspectRatio ratio) {
		this.ratio = ratio;
	}
}
