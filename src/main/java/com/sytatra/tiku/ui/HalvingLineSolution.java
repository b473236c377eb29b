/*
 * A relative layout that inflates a halving-line layout with two dividers and a middle view, and
 * colors them from the current theme. init inflates solution_halving_line into this view and looks
 * up the three views by id. applyTheme then gives both dividers the divider color and the middle
 * view a white background.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.theme.ThemePlugin;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;

public class HalvingLineSolution extends BaseRelativeLayout {

    private View v_middle;
    private View v_divider_up;
    private View v_divider_down;

    public HalvingLineSolution(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HalvingLineSolution(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HalvingLineSolution(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // The views are looked up only after inflation, because findViewById can find them only
        // once they are attached as children.
        inflater.inflate(R.layout.solution_halving_line, this);
        Injector.inject(this, this);
        v_middle = findViewById(R.id.v_middle);
        v_divider_up = findViewById(R.id.v_divider_up);
        v_divider_down = findViewById(R.id.v_divider_down);

    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_up, com.edu.android.common.R.color.divider);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_down, com.edu.android.common.R.color.divider);
        ThemePlugin.getInstance().applyBackgroundColor(v_middle, com.edu.android.common.R.color.bg_white);

    }
}
