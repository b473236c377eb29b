package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FbViewPager that starts with paging off: pages change only through setCurrentItem.
 */
public class ForbidSlideViewPager extends FbViewPager {

	public ForbidSlideViewPager(Context context) {
		super(context);
	}

	public ForbidSlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init(Context context, AttributeSet attrs) {
		setPagingEnabled(false);
	}
}
