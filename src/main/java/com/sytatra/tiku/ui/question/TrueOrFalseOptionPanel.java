/*
 * Single-choice option panel for true/false questions: it reports the TRUE_OR_FALSE option type
 * and replaces each option's display text with a label derived from the answer value.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;

import com.sytatra.tiku.util.TiKuAnswerUtils;

public class TrueOrFalseOptionPanel extends SingleOptionPanel {
	
	public TrueOrFalseOptionPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public TrueOrFalseOptionPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TrueOrFalseOptionPanel(Context context) {
		super(context);
	}
	
	@Override
	protected OptionItem.OptionType getOptionType() {
		return OptionItem.OptionType.TRUE_OR_FALSE;
	}
	
	/**
	 * strOption is ignored; the text depends only on answer.
	 */
	protected String normalizeOptionText(int answer, String strOption) {
		return TiKuAnswerUtils.normalizeTrueOrFalseOptionText(answer);
	}
	
}
