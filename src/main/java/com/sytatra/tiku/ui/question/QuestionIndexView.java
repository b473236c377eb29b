/*
 * Position indicator for a question. render writes a one-based index and the total count into two
 * text views inflated from a layout. applyTheme colors the index with an emphasis color and colors
 * the separator and the count with a description color.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.android.common.theme.IThemable;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseLinearLayout;

/**
 * 标识当前试题位置，例如：15/30。<br>
 * 
 */
public class QuestionIndexView extends BaseLinearLayout implements IThemable {

	public QuestionIndexView(Context context) {
		super(context);
	}

	public QuestionIndexView(Context context, AttributeSet attSet) {
		super(context, attSet);
	}

	public QuestionIndexView(Context context, AttributeSet attSet, int defStyle) {
		super(context, attSet, defStyle);
	}

	/**
	 * Looked up by id on each call rather than cached, so it only works after init has inflated
	 * the layout.
	 */
	private TextView countView() {
		return (TextView) findViewById(R.id.text_question_count);
	}

	private TextView indexView() {
		return (TextView) findViewById(R.id.text_question_index);
	}

	@Override
	public void applyTheme() {
		getThemePlugin().applyTextColor(indexView(),
				com.edu.android.common.R.color.question_index_text_emph);
		// The separator is addressed by id within this view instead of through a lookup helper.
		getThemePlugin().applyTextColor(this, R.id.text_sep,
				com.edu.android.common.R.color.question_index_text_description);
		getThemePlugin().applyTextColor(countView(),
				com.edu.android.common.R.color.question_index_text_description);

	}

	@Override
	protected void init(final Context context, final LayoutInflater inflater,
			final AttributeSet attSet) {
		super.init(context, inflater, attSet);

		setOrientation(LinearLayout.HORIZONTAL);

		inflater.inflate(R.layout.view_question_index, this);

	}

	public void render(final int index, final int count) {

		// The index is zero-based: render(14, 30) shows 15 and 30.
		indexView().setText(String.valueOf(index + 1));
		countView().setText(String.valueOf(count));
	}

}
