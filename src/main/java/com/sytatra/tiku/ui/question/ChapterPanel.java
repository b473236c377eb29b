/*
 * Shows one chapter of an answer card. render asks the delegate whether the chapter has questions,
 * shows or hides an optional title, and gives the AnswerCard an adapter limited to that chapter.
 * The adapter turns the card's chapter-local positions into global question indexes by adding the
 * chapter's start offset, so the delegate only ever sees global indexes for item data and clicks.
 * The delegate must be set, through setDelegate or ChapterPanelDelegate.delegate, before render,
 * and the adapter reads it from the panel on every call.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseLinearLayout;

/**
 * define the panel for a chapter: an optional title and its answer card.
 * 
 * @see AnswerCard
 * 
 */
public class ChapterPanel extends BaseLinearLayout {

	/**
	 * Non-static, so each call reads the enclosing panel's current delegate field, including a
	 * delegate set after the adapter was built.
	 */
	private class InnerAdapter extends AnswerCardAdapter {

		private final int chapterIndex;
		private final int questionOffset;
		private final int numColumns;

		public InnerAdapter(final Context context, final int chapterIndex,
				final int questionsStartIndex,
				final int numColumns) {

			super(context);

			this.chapterIndex = chapterIndex;
			this.questionOffset = questionsStartIndex;
			this.numColumns = numColumns;

		}

		/**
		 * Local position plus start offset: with an offset of 10, the fourth question (index 3)
		 * maps to global index 13.
		 */
		private int getQuestionIdsArrayIndex(final int questionIndexInChapter) {
			return questionOffset + questionIndexInChapter;
		}

		@Override
		public AnswerItem.AnswerItemData getAnswerItemData(final int questionIndexInChapter) {

			int index = getQuestionIdsArrayIndex(questionIndexInChapter);
			return delegate.getAnswerItemData(index);
		}

		@Override
		public int getCount() {

			// The count comes from the delegate, not from the offset, so the delegate must be able
			// to serve global indexes from offset to offset plus count minus one.
			return delegate.getQuestionCountInChapter(chapterIndex);
		}

		@Override
		public int numColumns() {

			return numColumns;
		}

		@Override
		public void onAnswerSelected(final int index) {

			int i = getQuestionIdsArrayIndex(index);
			delegate.onQuestionClicked(i);

		}

	}

	/**
	 * providing basic data to render question card, using callbacks.<br>
	 * {@link #delegate(ChapterPanel)}
	 * 
	 */
	public abstract static class ChapterPanelDelegate {

		public void delegate(final ChapterPanel view) {

			view.setDelegate(this);
		}

		public abstract AnswerItem.AnswerItemData getAnswerItemData(int index);

		public abstract String getChapterTitle(int chapterIndex);

		public abstract int getQuestionCountInChapter(int chapterIndex);

		public abstract void onQuestionClicked(int index);

		public abstract boolean showChapterTitle();

	}

	@ViewId(R.id.text_chapter)
	private TextView chapterTitle;
	@ViewId(R.id.answer_card)
	private AnswerCard answerCard;

	private ChapterPanelDelegate delegate;

	public ChapterPanel(Context context) {
		super(context);
	}

	public ChapterPanel(Context context, AttributeSet attSet) {
		super(context, attSet);
	}

	public ChapterPanel(Context context, AttributeSet attSet, int defStyle) {
		super(context, attSet, defStyle);
	}

	@Override
	public void applyTheme() {

		super.applyTheme();
	}

	@Override
	protected void init(final Context context, final LayoutInflater inflater,
			final AttributeSet attSet) {

		super.init(context, inflater, attSet);

		inflater.inflate(R.layout.view_chapter_panel, this);
		// Injection runs after inflation so the annotated fields find the inflated views.
		Injector.inject(this, this);

		setOrientation(ChapterPanel.VERTICAL);

	}

	public void render(final int chapterIndex, final int questionsStartIndex,
			final int columnsInOneRow) {
		// Uses the delegate straight away, so it must already be set. An empty chapter is hidden,
		// and its card keeps its previous adapter.
		if (delegate.getQuestionCountInChapter(chapterIndex) == 0) {
			// this chapter is empty, just ignore
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);

			if (delegate.showChapterTitle()) {
				UIUtils.showView(chapterTitle);
				chapterTitle.setText(delegate.getChapterTitle(chapterIndex));
			} else {
				UIUtils.hideView(chapterTitle);
			}

			// Each render builds a new adapter carrying the chapter index, start offset and column
			// count.
			answerCard.setAdapter(new InnerAdapter(getContext(), chapterIndex,
					questionsStartIndex, columnsInOneRow));
		}

	}

	public void setDelegate(final ChapterPanelDelegate delegate) {
		this.delegate = delegate;
	}
}
