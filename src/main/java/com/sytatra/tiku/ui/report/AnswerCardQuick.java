/*
 * Shows an exercise report's questions as a six-column answer grid inflated from a layout, with
 * each cell's data and tap handling supplied by a delegate. render builds an adapter over the
 * report whose count is the report's question count and whose item-data and click callbacks go
 * straight to the delegate. The delegate therefore has to be set before the grid asks for items or
 * a cell is tapped, usually through AnswerCardQuickDelegate.delegate.
 */
package com.sytatra.tiku.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.ExerciseReport;
import com.sytatra.tiku.ui.container.BaseLinearLayout;
import com.sytatra.tiku.ui.question.AnswerCard;
import com.sytatra.tiku.ui.question.AnswerCardAdapter;
import com.sytatra.tiku.ui.question.AnswerItem;

public class AnswerCardQuick extends BaseLinearLayout {
	private AnswerCardQuickDelegate delegate;

	private static final int NUM_COLUMNS = 6;

	public AnswerCardQuick(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AnswerCardQuick(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnswerCardQuick(Context context) {
		super(context);
	}

	/**
	 * Looks up the grid in the inflated layout on each call, so it only works after init has
	 * inflated view_answer_card_quick.
	 */
	private AnswerCard answerCard() {
		return (AnswerCard) findViewById(R.id.answer_card);
	}

	@Override
	protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attributeSet) {
		super.init(context, layoutInflater, attributeSet);
		layoutInflater.inflate(R.layout.view_answer_card_quick, this);
		setOrientation(VERTICAL);
	}

	/**
	 * A null report leaves any adapter from an earlier call in place.
	 */
	public void render(ExerciseReport report) {
		if (report != null) {
			answerCard().setAdapter(new InnerAdapter(getContext(), report));
		}
	}

	public void setDelegate(AnswerCardQuickDelegate delegate) {
		this.delegate = delegate;
	}

	public static abstract class AnswerCardQuickDelegate {
		public abstract AnswerItem.AnswerItemData getAnswerItemData(int index);

		public abstract void onQuestionClicked(int index);

		public void delegate(AnswerCardQuick answerCardQuick) {
			answerCardQuick.setDelegate(this);
		}
	}

	/**
	 * Positions run from 0 to questionCount minus 1 and are passed unchanged to the delegate.
	 */
	private class InnerAdapter extends AnswerCardAdapter {
		private ExerciseReport report;

		public InnerAdapter(Context context, ExerciseReport report) {
			super(context);
			this.report = report;
		}

		@Override
		public int getCount() {
			return report.questionCount;
		}

		@Override
		public void onAnswerSelected(int position) {
			delegate.onQuestionClicked(position);
		}

		@Override
		public AnswerItem.AnswerItemData getAnswerItemData(int position) {
			return delegate.getAnswerItemData(position);
		}

		@Override
		public int numColumns() {
			return NUM_COLUMNS;
		}
	}
}
