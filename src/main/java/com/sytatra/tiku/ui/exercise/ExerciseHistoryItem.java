/*
 * A themed list row: it inflates its own layout into itself, binds a description and a title text
 * view through annotation injection, and on applyTheme sets a selectable background plus the
 * description and content text colours on those two views.
 */
package com.sytatra.tiku.ui.exercise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Exercise;
import com.sytatra.tiku.ui.container.BaseFrameLayout;

public class ExerciseHistoryItem extends BaseFrameLayout {
    @ViewId(R.id.text_desc)
    private TextView descView;

    @ViewId(com.edu.android.common.R.id.text_title)
    private TextView titleView;

    public ExerciseHistoryItem(Context context) {
        super(context);
    }

    public ExerciseHistoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExerciseHistoryItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackgroundDrawable(this, R.drawable.selector_list_item_bg);
        getThemePlugin().applyTextColor(descView, com.edu.android.common.R.color.text_description);
        getThemePlugin().applyTextColor(titleView, com.edu.android.common.R.color.text_content);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // The two-argument inflate with this as root attaches the layout's children straight to
        // this frame.
        inflater.inflate(R.layout.view_exercise_history_item, this);

        // Injection must follow inflation, because the ViewId targets exist only once the layout's
        // children have been added.
        Injector.inject(this, this);
    }

    public void render(Exercise exercise) {
    }

}
