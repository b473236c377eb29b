/*
 * A ListView in single-choice mode that reports selection changes through OnChoiceChangedListener.
 * Item clicks and both setItemChecked overloads lead into notifyChoiceChanged, which drops repeats
 * by remembering the last reported position. onMeasure lets the list grow to the height of its
 * rows.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class SingleChoiceListView extends ListView {
	public interface OnChoiceChangedListener {
		void onChoiceChanged(final int position);
	}

	private OnChoiceChangedListener listener;
	/**
	 * -1 is also what getCheckedItemPosition returns when nothing is checked, so a click that
	 * leaves no item checked fires no callback.
	 */
	private int currentChoosePosition = -1; // 当前选择

	public SingleChoiceListView(Context context) {
		super(context);
		this.init();
	}

	public SingleChoiceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public SingleChoiceListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	private void init() {
		this.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	private void notifyChoiceChanged(final int position) {
		if (this.listener == null) {
			return;
		}

		// Example: setItemChecked(2, true) called twice reaches the listener once; the position is
		// remembered only while a listener is set.
		if (this.currentChoosePosition == position) {
			return;
		}

		this.listener.onChoiceChanged(position);
		this.currentChoosePosition = position;
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// The checked position is read after super has handled the click, so it already includes
		// this click.
		boolean bResult = super.performItemClick(view, position, id);

		// 当前选择已变化
		this.notifyChoiceChanged(this.getCheckedItemPosition());

		return bResult;
	}

	@Override
	public void setItemChecked(int position, boolean bCheck) {
		super.setItemChecked(position, bCheck);

		this.notifyChoiceChanged(position);
	}

	public void setItemChecked(int position, boolean bChecked,
			boolean bChoiceChanged) {
		super.setItemChecked(position, bChecked);

		if (bChoiceChanged) {
			this.notifyChoiceChanged(position);
		}
	}

	/**
	 * 设置选择改变侦察器
	 * 
	 * @param listener
	 *            选择改变的监听器
	 */
	public void setOnChoiceChangedListener(final OnChoiceChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is a large size that still fits in the size bits of a
		// MeasureSpec; with AT_MOST the list measures its rows up to that limit instead of a fixed
		// height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
