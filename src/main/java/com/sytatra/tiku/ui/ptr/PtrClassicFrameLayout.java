/*
 * Pull-to-refresh frame that installs the default text header as it is constructed.
 */
package com.sytatra.tiku.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PtrFrameLayout with the default text header.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

	public PtrClassicFrameLayout(Context context) {
		this(context, null);
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Every constructor goes through this one, so the header is installed however the frame is
		// created.
		setHeaderView(new PtrClassicDefaultHeader(context));
	}
}
