/*
 * A linear layout that keeps at most one Checkable child checked, like a radio group. addView
 * wires each child to a shared click listener that calls setChecked. setChecked records the chosen
 * view, checks it, unchecks every other Checkable child and reports the change to the optional
 * OnCheckStateChangeListener.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.sytatra.tiku.ui.container.BaseLinearLayout;

public class SingleCheckLinearLayout extends BaseLinearLayout {

	private View checkedView;
	private OnCheckStateChangeListener listener;

	public SingleCheckLinearLayout(Context context) {
		super(context);
	}

	public SingleCheckLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SingleCheckLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private View.OnClickListener onCheckChildClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SingleCheckLinearLayout.this.setChecked(v);
		}
	};

	@Override
	public void addView(View child, int index,
			ViewGroup.LayoutParams params) {
		// Children that are not Checkable are never added; the casts in setChecked rely on this.
		if (child instanceof Checkable) {
			Checkable checkableChildView = (Checkable) child;
			if (checkableChildView != null) {
				// This runs before super.addView, so only the first child that arrives already
				// checked becomes the selection.
				if (this.checkedView == null && checkableChildView.isChecked()) {
					this.setChecked(child);
				}

				super.addView(child, index, params);
				child.setOnClickListener(this.onCheckChildClickListener);
			}
		}
	}

	public void setChecked(final int index) {
		this.setChecked(this.getChildAt(index));
	}

	public void setChecked(final View checkedView) {
		// The listener is called before any state changes, and only when a different view is
		// chosen, so clicking the current item again does not fire it.
		if (this.listener != null && this.checkedView != checkedView) {
			this.listener.onCheckStateChange(checkedView);
		}

		this.checkedView = checkedView;
		((Checkable) checkedView).setChecked(true);

		for (int i = 0; i < this.getChildCount(); i++) {
			View childVIew = this.getChildAt(i);
			if (childVIew != checkedView && childVIew instanceof Checkable) {
				((Checkable) childVIew).setChecked(false);
			}
		}
	}

	public void setOnCheckStateChangeListener(
			final OnCheckStateChangeListener listener) {
		this.listener = listener;
	}

	public static interface OnCheckStateChangeListener {
		public void onCheckStateChange(final View checkedView);
	}
}
