/*
 * Turns the labelled input cell into a single-line field whose input is capped at 12 characters.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

public class NickInputCell extends SectionItemInputCell {

	public NickInputCell(Context context){
		super(context);
	}

	public NickInputCell(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public NickInputCell(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	@Override
	protected void configInputView(EditText inputView){
		// setFilters replaces any filters already on the view, so this length filter is the only
		// one active, and pasted text is also cut at 12 chars.
		InputFilter[] arrInputFilters = {new InputFilter.LengthFilter(12)};
		inputView.setFilters(arrInputFilters);
		inputView.setSingleLine(true);
	}
}
