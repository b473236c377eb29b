/*
 * Vertical list of ChapterPanel children, one per chapter, fed by a ChapterAnswerCardDelegate.
 * render reuses any panels it already has by position, adds the missing ones, and removes those
 * beyond the chapter count. It also passes each chapter the global index of its first question.
 * The inner chapterPanelDelegate reads the delegate field on every call, so setDelegate must run
 * before render, and later calls use whichever delegate is current.
 */
package com.sytatra.tiku.ui.question;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.sytatra.tiku.ui.container.BaseLinearLayout;

@SuppressLint("InflateParams")
public class ChapterAnswerCard extends BaseLinearLayout {
	public static abstract class ChapterAnswerCardDelegate {
		public abstract void onQuestionClicked(int position);

		public abstract AnswerItem.AnswerItemData getAnswerItemData(int questionIndex);

		public abstract int getQuestionCountInChapter(int chapterIndex);

		public abstract String getChapterTitle(int chapterIndex);

		public abstract boolean showChapterTitle();

		/**
		 * Convenience for registering this delegate with a card; it is the same as
		 * chapterAnswerCard.setDelegate(this).
		 */
		public void delegate(ChapterAnswerCard chapterAnswerCard) {
			chapterAnswerCard.setDelegate(this);
		}
	}

	private ChapterAnswerCardDelegate delegate;

	/**
	 * Every method forwards to the current delegate; none of them caches a value.
	 */
	private ChapterPanel.ChapterPanelDelegate chapterPanelDelegate = new ChapterPanel.ChapterPanelDelegate() {

		@Override
		public void onQuestionClicked(int questionIndex) {
			delegate.onQuestionClicked(questionIndex);
		}

		@Override
		public String getChapterTitle(int chapterIndex) {
			return delegate.getChapterTitle(chapterIndex);
		}

		@Override
		public int getQuestionCountInChapter(int chapterIndex) {
			return delegate.getQuestionCountInChapter(chapterIndex);
		}

		@Override
		public boolean showChapterTitle() {
			return delegate.showChapterTitle();
		}

		@Override
		public AnswerItem.AnswerItemData getAnswerItemData(int questionIndex) {
			return delegate.getAnswerItemData(questionIndex);
		}
	};

	public ChapterAnswerCard(Context context) {
		super(context);
	}

	public ChapterAnswerCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChapterAnswerCard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init(Context context, LayoutInflater layoutInflater,
			AttributeSet attrs) {
		super.init(context, layoutInflater, attrs);
		setOrientation(VERTICAL);
	}

	public void render(int chapterCount, int numColumnsPerRow) {
		int chapterStartIndex = 0;
		for (int chapterIndex = 0; chapterIndex < chapterCount; chapterIndex++) {
			// The cast requires every child of this layout to be a ChapterPanel; a null result
			// means the chapter has no panel yet.
			ChapterPanel chapterPanel = (ChapterPanel) getChildAt(chapterIndex);
			if (chapterPanel == null) {
				chapterPanel = new ChapterPanel(getContext());
				addView(chapterPanel, new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
			}

			chapterPanelDelegate.delegate(chapterPanel);
			chapterPanel.render(chapterIndex, chapterStartIndex,
					numColumnsPerRow);
			// Running total of questions: chapters with 5 and 3 questions start at indices 0 and
			// 5, and a third chapter would start at 8.
			chapterStartIndex += delegate
					.getQuestionCountInChapter(chapterIndex);
		}

		// remove the views out of range
		for (int index = getChildCount() - 1; index >= chapterCount; index--) {
			removeViewAt(index);
		}

	}

	public void setDelegate(ChapterAnswerCardDelegate delegate) {
		this.delegate = delegate;
	}
}
