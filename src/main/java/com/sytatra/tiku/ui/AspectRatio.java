package com.sytatra.tiku.ui;

import android.view.View;
import android.view.View.MeasureSpec;

/**
 * Height as a fixed share of width: a view measured once is measured again with the specs from
 * makeMeasureSpec.
 */
public class AspectRatio {

	/** height / width */
	private final float ratio;

	public AspectRatio(float width, float height) {
		this.ratio = height / width;
	}

	/**
	 * {widthSpec, heightSpec}, both EXACTLY: the measured width and that width times the ratio.
	 */
	public int[] makeMeasureSpec(View measuredView) {
		int width = measuredView.getMeasuredWidth();
		return new int[] { MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(Math.round(width * ratio), MeasureSpec.EXACTLY) };
	}
}
