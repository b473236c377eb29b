/*
 * A NavigationBar whose only override reports a layout id of 0 and otherwise keeps the parent's
 * behaviour.
 */
package com.sytatra.tiku.ui.bar;

import android.content.Context;
import android.util.AttributeSet;

public class SettingBackBar extends NavigationBar {
	public SettingBackBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SettingBackBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SettingBackBar(Context context) {
		super(context);
	}

	@Override
	protected int layoutId() {
		return 0;
	}
}
