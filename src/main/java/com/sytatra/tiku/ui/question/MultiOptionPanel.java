/*
 * Multi-choice option panel. Each enabled row gets a listener that, on every toggle, collects all
 * checked rows and passes the whole selection to the delegate. Rows in solution mode are disabled
 * and get no listener.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.edu.android.common.util.CollectionUtils;
import com.sytatra.tiku.data.QuestionOption;
import com.sytatra.tiku.util.TiKuAnswerUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiOptionPanel extends OptionPanel {

	public MultiOptionPanel(final Context context) {
		super(context);
	}

	public MultiOptionPanel(final Context context, final AttributeSet attSet) {
		super(context, attSet);
	}

	public MultiOptionPanel(final Context context, final AttributeSet attSet,
			final int defStyle) {
		super(context, attSet, defStyle);
	}

	@Override
	protected void initView(final OptionItem optionItem, final int i,
			final boolean disabled) {
		super.initView(optionItem, i, disabled);

		if (disabled) {
			optionItem.setEnabled(false);
		} else {
			// The listener reports the full selection rather than the toggled row, so the delegate
			// always receives the complete answer set.
			optionItem
					.setOnCheckStateChangeListener(new OptionItem.OnCheckStateChangeListener() {

						@Override
						public void onCheckStateChange(final boolean state) {
							delegate.onAnswerChange(getAnswers());
						}
					});
		}
	}


    /**
     * Walks the child views in order and keeps the tags (positions set in initView) of checked
     * OptionItem rows; with rows 0 and 2 checked this yields {0, 2} before
     * TiKuAnswerUtils.normalize is applied. Children that are not OptionItem rows are skipped.
     */
    public int[] getAnswers() {
        List<Integer> listAnswers = new ArrayList<Integer>();
        View childView;

        for (int i = 0; i < getChildCount(); i++) {

            childView = getChildAt(i);
            if (childView instanceof OptionItem) {

                OptionItem optionItem = (OptionItem) childView;
                if (optionItem.isChecked()) {
                    listAnswers.add((Integer) optionItem.getTag());
                }
            }

        }
        return TiKuAnswerUtils.normalize(CollectionUtils.toIntArray(listAnswers));
    }


	@Override
	protected OptionItem.OptionType getOptionType() {
		return OptionItem.OptionType.MULTI;
	}

	@Override
	protected QuestionOption normalizeOptionText(final int index,
			final QuestionOption strOption) {
		// Option text is returned unchanged.
		return strOption;
	}
}
