package com.sytatra.tiku.ui.home;

import android.content.Context;
import android.util.AttributeSet;

import com.sytatra.tiku.ui.report.ReportArcProgress;

/**
 * ReportArcProgress with a single progress colour: the colour switch point is never reached.
 */
public class ArcProgress extends ReportArcProgress {

	public ArcProgress(Context context) {
		this(context, null);
	}

	public ArcProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		secprosum = Integer.MAX_VALUE;
	}
}
