/*
 * Padded panel with one text field for a blank-filling answer. init inflates the layout and
 * injects the field, and it must do so in that order. render writes the given text into the field.
 * getBlankText reads it back with surrounding whitespace trimmed.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.constant.UIConst;
import com.sytatra.tiku.ui.container.BaseLinearLayout;

/**
 * the panel to fill in blank
 * 
 */
public class BlankFillingPanel extends BaseLinearLayout {
	
	@ViewId(R.id.et_blank)
	private EditText blankView;

	public BlankFillingPanel(Context context) {
		super(context);
	}

	public BlankFillingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BlankFillingPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void applyTheme() {
		super.applyTheme();
	}

	/**
	 * @return the blank content
	 */
	public String getBlankText() {
		// Trims leading and trailing whitespace, so "  abc " becomes "abc" and spaces alone become
		// an empty string.
		return blankView.getText().toString().trim() ;
	}

	@Override
	protected void init(Context context, LayoutInflater layoutInflater,
			AttributeSet attrs) {
		// super.init is not called. blankView is resolved by Injector from the inflated layout.
		setPadding(UIConst.PADDING_10DIP, UIConst.PADDING_10DIP, UIConst.PADDING_10DIP, UIConst.PADDING_10DIP);
		setGravity(Gravity.CENTER_VERTICAL);
		layoutInflater.inflate(R.layout.view_blank_filling_panel, this);
		// Runs after inflation, since blankView is looked up in the inflated layout.
		Injector.inject(this, this);
	}
	
	public void render(String blankText) {
		blankView.setText(blankText);
	}
}
