/*
 * A single-choice option panel built on OptionPanel. It reports at most one checked option as the
 * answer and makes its option items act like radio buttons. Once the user picks an option, exactly
 * one stays checked, and each pick notifies the delegate and an optional listener.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sytatra.tiku.data.QuestionOption;

public class SingleOptionPanel
        extends
        OptionPanel {

    private OnCheckedListener listener;

    public interface OnCheckedListener {
        void onChecked();
    }

    public SingleOptionPanel(Context context) {
        super(context);
    }

    public SingleOptionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleOptionPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int[] getAnswers() {
        // Returns the tag of the first checked OptionItem, in child order, as a one-element array,
        // or an empty array when none is checked. Each item's tag must be an Integer answer index,
        // or the cast fails.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof OptionItem) {
                OptionItem optionItem = (OptionItem) child;
                if (optionItem.isChecked()) {
                    int answerIndex = (Integer) optionItem.getTag();
                    return new int[]{answerIndex};
                }
            }

        }

        return new int[0];
    }

    @Override
    protected OptionItem.OptionType getOptionType() {
        return OptionItem.OptionType.SINGLE;
    }

    @Override
    protected void initView(final OptionItem optionItem, final int answerIndex,
                            boolean disabled) {
        super.initView(optionItem, answerIndex, disabled);
        // Disabled items are switched off and get no check listener, so they never trigger answer
        // changes.
        if (disabled) {
            optionItem.setEnabled(false);
        } else {
            optionItem.setOnCheckStateChangeListener(new OptionItem.OnCheckStateChangeListener() {

                @Override
                public void onCheckStateChange(boolean isChecked) {
                    SingleOptionPanel panel = SingleOptionPanel.this;

                    // Clears every other checked item so that only this one can stay checked.
                    for (int i = 0; i < panel.getChildCount(); i++) {
                        View child = panel.getChildAt(i);
                        if (child instanceof OptionItem && child != optionItem) {
                            OptionItem otherItem = (OptionItem) child;
                            if (otherItem.isChecked()) {
                                otherItem.setChecked(false);
                            }
                        }
                    }

                    if (!optionItem.isChecked()) {
                        //doesn't allow to uncheck option
                        optionItem.setChecked(true);
                    }

                    // The delegate hears the pick even when the user taps the already-checked
                    // option, because that tap has just been turned back to checked above.
                    delegate.onAnswerChange(answerIndex);
                    if (SingleOptionPanel.this.listener != null) {
                        listener.onChecked();
                    }
                }
            });

        }
    }

    /**
     * Replaces any earlier listener; passing null turns the extra notification off.
     */
    public void setOnCheckedListener(OnCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    protected QuestionOption normalizeOptionText(int position, QuestionOption option) {
        // Options are passed through unchanged.
        return option;
    }
}
