/*
 * Base for a vertical list of answer options, with subclasses for single-choice, multi-choice and
 * true/false questions chosen by newInstance. render rebuilds every option row from scratch, tags
 * each with its position, works out a per-option answer type from the user's and the correct
 * answers, and marks rows as checked. In solution mode (showExp), touches to the rows are
 * intercepted and the rows are disabled; otherwise subclasses report answer changes to the
 * OptionPanelDelegate. getAnswers reads the current selection back from the rows.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.edu.android.common.util.ArrayUtils;
import com.sytatra.tiku.data.QuestionOption;
import com.sytatra.tiku.ui.ITextResizable;
import com.sytatra.tiku.ui.container.BaseLinearLayout;
import com.sytatra.tiku.util.QuestionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class OptionPanel extends BaseLinearLayout implements
		ITextResizable {

	/**
	 * providing basic data to render itself, using callbacks.
	 * 
	 */
	public static abstract class OptionPanelDelegate {

		public void delegate(OptionPanel panel) {

			panel.setDelegate(this);
		}

		public abstract void onAnswerChange(int... newOptions);
	}

    /**
     * Set by render; when false, onInterceptTouchEvent swallows touches meant for the rows.
     */
    protected boolean mEnabled;
    private List<OptionItem> optionItems;
    /**
     * Whether the user's answer matches the correct answer as a whole; it decides between partly
     * correct and correct highlighting.
     */
    private boolean isUserDoRight = true;

    /**
     * the delegate for callbacks.
     */
    protected OptionPanelDelegate delegate;

	public OptionPanel(Context context) {
		super(context);
	}

	public OptionPanel(Context context, AttributeSet attSet) {
		super(context, attSet);
	}

	public OptionPanel(Context context, AttributeSet attSet, int defStyle) {
		super(context, attSet, defStyle);
	}

	/**
	 * Returns null when the question type is none of the handled kinds, so callers must check the
	 * result.
	 */
	public static OptionPanel newInstance(final Context context,
			final int questionType) {

		OptionPanel instance = null;

		// Multi-choice and uncertain-choice types share the multi-choice panel.
		if (QuestionUtils.isSingleChoiceType(questionType)) {
			instance = new SingleOptionPanel(context);
		} else if (QuestionUtils.isMultiChoiceType(questionType)
				|| QuestionUtils.isUncertainChoiceType(questionType)) {
			instance = new MultiOptionPanel(context);
		} else if (QuestionUtils.isTrueOrFalseType(questionType)) {
			instance = new TrueOrFalseOptionPanel(context);
		}

		return instance;
	}

	@Override
	protected void init(Context context, LayoutInflater inflater,
			AttributeSet attSet) {

		super.init(context, inflater, attSet);
        setOrientation(VERTICAL);
	}

	/**
	 * The tag is the option's zero-based position, which getAnswers reads back; subclasses call
	 * this first and then add their own setup.
	 */
	protected void initView(final OptionItem optionItem, final int id,
			final boolean disabled) {

		optionItem.setTag(id);
	}

	@Override
	public void adjustFontSize(final int px) {

		// Requires render to have run, since optionItems is created there.
		for (OptionItem optionItem : optionItems) {
			optionItem.adjustFontSize(px);
		}

	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true keeps touches from reaching the option rows while in solution mode.
        return !mEnabled;
    }

    public void render(final String courseId,
			final List<QuestionOption> arrOptions, final int[] arrChoices,
			final boolean showExp, final int[] arrCorrectChoices,
			final int[] userAnswer) {
		this.mEnabled = !showExp;

		// Old rows are dropped and a new list is made, so each render replaces the whole panel.
		removeAllViews();

		this.optionItems = new ArrayList<OptionItem>();

        // Left unchanged when either array is null.
        if(userAnswer != null && arrCorrectChoices != null) {
            isUserDoRight = ArrayUtils.isArraySame(userAnswer, arrCorrectChoices);
        }

		for (int i = 0; i < arrOptions.size(); i++) {
			QuestionOption strOptionText = arrOptions.get(i);

			OptionItem optionItem = new OptionItem(getContext());
			optionItems.add(optionItem);
			LinearLayout.LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			initView(optionItem, i, showExp);
			addView(optionItem, layoutParams);

            boolean isHaveUserAnser = false;
            boolean isCorrect = false;
            int answerType;

            if(userAnswer != null) {
                isHaveUserAnser = ArrayUtils.contains(userAnswer, i);
            }
            if(arrCorrectChoices != null) {
                isCorrect = ArrayUtils.contains(arrCorrectChoices, i);
            }

            // answer types: 1 normal, 2 correct, 3 wrong, 4 partly correct
            answerType = 1;

            // Worked example: with correct {1,2} and user {1}, isUserDoRight is false. Option 1 is
            // correct and picked, giving 4; option 2 is correct but unpicked, giving 2; option 0
            // gives 1. Had the user also picked 3, option 3 would give 3.
            if(isCorrect && !isUserDoRight && isHaveUserAnser) {
                answerType = 4;
            }else if(isCorrect) {
                answerType = 2;
            }else if(isHaveUserAnser && !isCorrect) {
                answerType = 3;
            }

			// In solution mode a row is checked if the user picked it or it is correct; otherwise
			// only the current choices in arrChoices are checked.
			if (showExp) {
                optionItem.render(getOptionType(), courseId,
                        strOptionText, i, mEnabled, isHaveUserAnser || isCorrect, answerType);
            } else {
				optionItem
						.render(getOptionType(), courseId,
								strOptionText, i,
								mEnabled, ArrayUtils.contains(arrChoices, i), answerType);
            }
		}

	}

	public void setDelegate(final OptionPanelDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Allowed returning zero-length array, as needed.
	 */
	public abstract int[] getAnswers();

	/**
	 * Decides the button look of every row created in render.
	 */
	protected abstract OptionItem.OptionType getOptionType();

	protected abstract QuestionOption normalizeOptionText(int index,
			QuestionOption strOption);
}
