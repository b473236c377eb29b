/*
 * Fills the base cell with a label and a text input. initView copies the label and hint into the
 * injected views and then calls configInputView, an empty hook that subclasses override to add
 * filters or other input settings.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.architect.R;

public class SectionItemInputCell extends SectionItemCell{

	@ViewId(R.id.edit_text)
	protected EditText inputView;

	@ViewId(R.id.text_label)
	private TextView labelView;

	public SectionItemInputCell(Context context){
		super(context);
	}

	public SectionItemInputCell(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public SectionItemInputCell(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	@Override
	public void applyTheme(){
		super.applyTheme();
	}

	protected void configInputView(EditText inputView){

	}

	public String getInputText(){
		return inputView.getText().toString();
	}

	public EditText getInputView(){
		return inputView;
	}

	@Override
	protected int getLayoutId(){
		return R.layout.view_section_item_input_cell;
	}

	@Override
	protected void initView(){
		labelView.setText(label);
		inputView.setHint(contentHint);
		configInputView(inputView);
	}

	/**
	 * The cursor moves to the end only when requested, and in that case text must be non-null
	 * because its length is read.
	 */
	public void renderInput(String text, boolean syncCursor2End){
		inputView.setText(text);
		if(syncCursor2End){
			inputView.setSelection(text.length());
		}
	}

}
