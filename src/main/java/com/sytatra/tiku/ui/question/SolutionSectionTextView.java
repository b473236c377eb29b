/*
 * Shows a solution section whose content is a plain TextView set to the given string, with the
 * text size and content colour adjustable.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.edu.android.common.R;
import com.sytatra.tiku.ui.ITextResizable;

/**
 * <p/>
 * 标题文本 + 正文Text
 */
public class SolutionSectionTextView extends SolutionSectionView<TextView, String> implements ITextResizable {

    public SolutionSectionTextView(Context context) {
        super(context);
    }

    public SolutionSectionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolutionSectionTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void adjustFontSize(int fontSize) {
        // TextView.setTextSize(float) reads the value in scaled pixels (sp).
        contentView.setTextSize(fontSize);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The colour id comes from the common library R imported above, which is why the layout id
        // below is spelled out with the architect R.
        getThemePlugin().applyTextColor(contentView, R.color.text_content);
    }

    @Override
    protected int getContentLayoutId() {
        return com.sytatra.tiku.architect.R.layout.view_solution_section_text;
    }

    @Override
    protected void renderContent(TextView textView, String text) {
        textView.setText(text);
    }
}
