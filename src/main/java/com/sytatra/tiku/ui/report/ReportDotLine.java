/*
 * Draws a dotted divider by setting a repeating dot drawable from the theme as its background,
 * applied once from every constructor. Theming goes through the shared ThemePlugin instance and is
 * enabled or disabled according to ThemeUtils for the view's context.
 */
package com.sytatra.tiku.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.theme.ThemeUtils;
import com.sytatra.tiku.architect.R;

/**
 * 报告详情时，显示分割虚线的View
 */
public class ReportDotLine extends View implements IThemable{

    public ReportDotLine(Context context) {
        super(context);
        init();
    }

    public ReportDotLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public ReportDotLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    /**
     * Runs during construction, so the background is in place before the view is first drawn.
     */
    private void init() {
        applyTheme();
    }

    @Override
    public void applyTheme() {
        getThemePlugin()
                .applyBackgroundDrawable(this, R.drawable.repeat_dot_line);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return ThemeUtils.isThemeEnable(getContext());
    }
}
