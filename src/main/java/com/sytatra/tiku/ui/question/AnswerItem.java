/*
 * Single answer-card button showing a question's number, styled by its answer or solution status.
 * render takes either data subclass, keeps it, writes the one-based number, and picks the drawable
 * and text colour through the theme plugin. applyTheme renders the kept data again, so a theme
 * change restyles the button. Clicks on the view are routed through the inner button: it plays a
 * scale animation and then calls the listener stored by setOnClickListener.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.theme.IThemable;
import com.edu.android.common.util.AnimUtils;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;

public class AnswerItem extends BaseRelativeLayout implements IThemable {

	/**
	 * Minimum height of the item, 45 dip converted to pixels once when the class loads.
	 */
	private static final int HEIGHT = UIUtils.dip2pix(45);
	@ViewId(R.id.btn_answer)
	private TextView button;
	/**
	 * Listener kept here by the overridden setOnClickListener instead of being set on this view;
	 * the inner button's click handler calls it.
	 */
	private OnClickListener listener;

	/**
	 * Last data rendered; applyTheme uses it to render again.
	 */
	private AnswerItemData data;

	public static class AnswerItemData {
		/**
		 * Zero-based index; render shows it plus one, so index 0 shows "1".
		 */
		private final int questionIndex;
		private boolean isMarked;

		public AnswerItemData(int questionIndex) {
			this.questionIndex = questionIndex;
		}

		public int getQuestionIndex() {
			return questionIndex;
		}

		public boolean isMarked() {
			return isMarked;
		}

		public void setIsMarked(boolean bIsMarked) {
			this.isMarked = bIsMarked;
		}
	}

	public static class AnswerItemQuestionData extends AnswerItemData {
		public static final int STATUS_CANT_BE_ANSWERED = -1;
		public static final int STATUS_NOT_ANSWERED = 0;
		public static final int STATUS_ANSWERED = 1;
		/**
		 * Defaults to 0, which is STATUS_NOT_ANSWERED. STATUS_CANT_BE_ANSWERED matches no branch
		 * in renderQuestion, so it leaves the current styling as it is.
		 */
		private int answerStatus;

		public AnswerItemQuestionData(int questionIndex) {
			super(questionIndex);
		}

		public int getAnswerStatus() {
			return answerStatus;
		}

		public void setAnswerStatus(int answerStatus) {
			this.answerStatus = answerStatus;
		}
	}

	public static class AnswerItemSolutionData extends AnswerItemData {
		public static final int STATUS_CANT_BE_ANSWERED = -1;
		public static final int STATUS_WRONG = 0;
		public static final int STATUS_CORRECT = 1;
		public static final int STATUS_UN_ANSWER = 2;
		/**
		 * Defaults to 0, which is STATUS_WRONG, so new solution data looks wrong until setStatus
		 * is called. STATUS_CANT_BE_ANSWERED changes no styling.
		 */
		private int status;

		public AnswerItemSolutionData(int questionIndex) {
			super(questionIndex);
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}

	public AnswerItem(Context context) {
		super(context);
	}

	public AnswerItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnswerItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void renderQuestion(AnswerItemQuestionData answerQuestionItem) {
		if (answerQuestionItem.getAnswerStatus() == AnswerItemQuestionData.STATUS_ANSWERED) {
			getThemePlugin()
					.applyBackgroundDrawable(button,
							R.drawable.selector_answer_btn_answered)
					.applyTextColor(button,
							com.edu.android.common.R.color.text_answer_answered);
		} else if (answerQuestionItem.getAnswerStatus() == AnswerItemQuestionData.STATUS_NOT_ANSWERED) {
			getThemePlugin()
					.applyBackgroundDrawable(button,
							R.drawable.selector_answer_btn_not_answered)
					.applyTextColor(button,
							com.edu.android.common.R.color.text_answer_not_answered);
		}
	}

	private void renderSolution(AnswerItemSolutionData answerQuestionItem) {
		// Reads the data field, which render assigns before this method is called.
		L.d(this, "====-===data.questionIndex=" + String.valueOf(data.questionIndex) + "data.status" + String.valueOf(answerQuestionItem.getStatus()));
		if (answerQuestionItem.getStatus() == AnswerItemSolutionData.STATUS_WRONG) {
			getThemePlugin()
					.applyBackgroundDrawable(button,
							R.drawable.selector_answer_btn_wrong)
							.applyTextColor(button,
									com.edu.android.common.R.color.text_answer_answered);
		} else if (answerQuestionItem.getStatus() == AnswerItemSolutionData.STATUS_CORRECT) {
			getThemePlugin()
					.applyBackgroundDrawable(button,
							R.drawable.selector_answer_btn_correct)
							.applyTextColor(button,
									com.edu.android.common.R.color.text_answer_answered);
		} else if (answerQuestionItem.getStatus() == AnswerItemSolutionData.STATUS_UN_ANSWER) {
			getThemePlugin()
					.applyBackgroundDrawable(button,
							R.drawable.selector_answer_btn_not_answered)
					.applyTextColor(button,
							com.edu.android.common.R.color.text_answer_not_answered);
		}

	}

	@Override
	public void applyTheme() {
		// Before the first render there is nothing to restyle.
		if (null != data) {
			render(data);
		}
	}

	@Override
	protected void init(Context context, LayoutInflater layoutInflater,
			AttributeSet attrs) {
		super.init(context, layoutInflater, attrs);

		// The layout must be inflated before Injector.inject so that the button field can be
		// resolved from it.
		layoutInflater.inflate(R.layout.view_answer_item, this);

		setMinimumHeight(HEIGHT);

		Injector.inject(this, this);

		// The click handler goes on the inner button because setOnClickListener on this view only
		// stores the listener.
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 动画
				AnimUtils.performScaleAnimation(v);

				if (null != listener) {
					listener.onClick(v);
				}
			}
		});
	}

	/**
	 * get AnswerItemData from adapter with the provided position
	 * 
	 * @param adapter
	 * @param questionIndexInChapter
	 */
	public void render(AnswerCardAdapter adapter, int questionIndexInChapter) {
		AnswerItemData answerItemData = adapter
				.getAnswerItemData(questionIndexInChapter);
		render(answerItemData);

	}

	public void render(AnswerItemData answerItemData) {
		data = answerItemData;
		L.d(this, "====-===data.questionIndex=" + String.valueOf(data.questionIndex));
		// Sets the number text before styling; a status that matches no branch keeps the number
		// but not new colours.
		button.setText(String.valueOf(answerItemData.getQuestionIndex() + 1));
		if (answerItemData instanceof AnswerItemQuestionData) {
			renderQuestion((AnswerItemQuestionData) answerItemData);
		} else {
			renderSolution((AnswerItemSolutionData) answerItemData);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}
	
	
}
