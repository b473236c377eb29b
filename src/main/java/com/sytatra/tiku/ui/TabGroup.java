/*
 * A row of segmented tabs built from a TabGroupAdapter. setAdapter replaces all children with one
 * CheckedTextView per entry, tags each one with its index and gives it a left, middle or right
 * background. The inherited single-check logic keeps one tab checked. The listener set in init
 * turns each change into adapter.onItemClick with the tagged index. setCurrentItem selects a tab
 * by child index along the same path.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.edu.android.common.theme.IThemable;
import com.sytatra.tiku.architect.R;

public class TabGroup extends SingleCheckLinearLayout implements IThemable {

	/**
	 * Supplies the tab count and each label, and receives a callback whenever a different tab
	 * becomes checked.
	 */
	public static interface TabGroupAdapter {
		int getCount();

		String getLabel(final int index);

		void onItemClick(final int index);
	}

	private TabGroupAdapter adapter;

	public TabGroup(Context context) {
		super(context);
	}

	public TabGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void applyTheme() {
		for (int i = 0; i < this.getChildCount(); i++) {
			// This uses the same edge rule as setAdapter. With three tabs, index 0 gets the left
			// drawable, index 1 the middle one and index 2 the right one. A single tab gets the
			// left one. An adapter must already be set.
			if (i == 0) {
				this.getThemePlugin().applyBackgroundDrawable(
						this.getChildAt(i), R.drawable.selector_tab_item_left);
			} else {
				if (i == this.adapter.getCount() - 1) {
					this.getThemePlugin().applyBackgroundDrawable(
							this.getChildAt(i),
							R.drawable.selector_tab_item_right);
				} else {
					this.getThemePlugin().applyBackgroundDrawable(
							this.getChildAt(i),
							R.drawable.selector_tab_item_mid);
				}
			}
		}
	}

	@Override
	protected void init(Context context, LayoutInflater inflater,
			AttributeSet attrs) {
		super.init(context, inflater, attrs);

		this.setOrientation(HORIZONTAL);
		this.setOnCheckStateChangeListener(new OnCheckStateChangeListener() {

			@Override
			public void onCheckStateChange(View checkedView) {
				// The tag is the Integer index that setAdapter stored on the tab.
				Integer index = (Integer) checkedView.getTag();
				TabGroup.this.adapter.onItemClick(index);
			}
		});
	}

	public void setAdapter(TabGroupAdapter adapter) {
		// 清空当前所有控件
		this.removeAllViews();

		this.adapter = adapter;

		int width = this.getResources().getDimensionPixelSize(
				R.dimen.tab_bar_button_width);
		for (int i = 0; i < adapter.getCount(); i++) {
			CheckedTextView childVIew = new CheckedTextView(this.getContext());
			childVIew.setTag(i);
			childVIew.setText(adapter.getLabel(i));
			childVIew.setGravity(Gravity.CENTER);
			childVIew.setTextSize(TypedValue.COMPLEX_UNIT_PX, this
					.getResources().getDimension(R.dimen.text_normal));
			childVIew.setTextColor(this.getResources().getColor(
					com.edu.android.common.R.color.text_content));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, LayoutParams.WRAP_CONTENT);
			// Adding through this class attaches the shared click listener and puts the tab under
			// single-check control.
			this.addView(childVIew, params);

			if (i == 0) {
				this.getThemePlugin().applyBackgroundDrawable(childVIew,
						R.drawable.selector_tab_item_left);
			} else if (i == adapter.getCount() - 1) {
				this.getThemePlugin().applyBackgroundDrawable(childVIew,
						R.drawable.selector_tab_item_right);
			} else {
				this.getThemePlugin().applyBackgroundDrawable(childVIew,
						R.drawable.selector_tab_item_mid);
			}
		}
	}

	public void setCurrentItem(final int index) {
		// adapter.onItemClick runs only when index differs from the currently checked tab.
		this.setChecked(index);
	}
}
