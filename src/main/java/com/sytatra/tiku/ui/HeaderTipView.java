/*
 * The tip line shown at the top of a list. init inflates view_tip_header into this layout and runs
 * Injector.inject, which is where the @ViewId-annotated tipView field is expected to be filled.
 * render sets the tip text, and applyTheme restyles that text and this view's background for the
 * current theme.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseLinearLayout;

/**
 * 列表头部的提示视图
 */
public class HeaderTipView extends BaseLinearLayout {

    @ViewId(R.id.text_tip)
    private TextView tipView;

    public HeaderTipView(Context context) {
        super(context);
    }

    public HeaderTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyTextColor(tipView, com.edu.android.common.R.color.text_content);
        getThemePlugin().applyBackgroundDrawable(this, com.edu.android.common.R.drawable.bg_list_header_tip);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_tip_header, this, true);
        Injector.inject(this, this);
    }

    /**
     * tipView has no other assignment in this class, so this relies on the injection in init
     * having run first.
     */
    public void render(String tip) {
        tipView.setText(tip);
    }
}
