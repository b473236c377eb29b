/*
 * A tree row that shows a keypoint's name, its level indicator, and how many of its questions were
 * written, as a bar, a fraction and a percentage. init inflates the layout into the row, fills the
 * @ViewId fields through Injector and sets a fixed row id, so render works only after init has
 * run. applyTheme recolors the texts and swaps the progress drawable through the theme plugin.
 */
package com.sytatra.tiku.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.ExerciseKeypointReport;
import com.sytatra.tiku.ui.TreeLevelIndicatorBlank;
import com.sytatra.tiku.ui.container.BaseLinearLayout;
import com.sytatra.tiku.util.KeypointUtils;

public class ExerciseCapacityItemView extends BaseLinearLayout implements IThemable {

    @ViewId(R.id.tv_correct)
    private TextView correct;
    @ViewId(R.id.tv_correct_percent)
    private TextView correctPercent;
    @ViewId(R.id.tree_level_indicator)
    private TreeLevelIndicatorBlank indicator;

    @ViewId(R.id.capacity_progress)
    private ProgressBar progress;

    @ViewId(com.edu.android.common.R.id.text_title)
    private TextView textTitle;

    public ExerciseCapacityItemView(Context context) {
        super(context);
    }

    @Override
    public void applyTheme() {
        ThemePlugin themePlugin = ThemePlugin.getInstance();
        themePlugin.applyTextColor(textTitle, com.edu.android.common.R.color.text_content);
        themePlugin.applyProgressDrawable(progress, R.drawable.home_tree_item_horizontalprogressbar);
        themePlugin.applyTextColor(correct, com.edu.android.common.R.color.report_tree_capacity_item_text_color);
        themePlugin.applyTextColor(correctPercent, com.edu.android.common.R.color.report_tree_capacity_item_text_color);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attSet) {
        super.init(context, inflater, attSet);
        inflater.inflate(R.layout.adapter_exercise_capacity_tree, this);
        Injector.inject(this, this);
        // Every row carries this same id.
        setId(R.id.adapter_exercise_capacity_tree);
    }

    @SuppressWarnings("deprecation")
    public void render(ExerciseKeypointReport pointReport, int level, boolean bIsExpandable, boolean bExpanded,
            boolean bIsBottom) {
        KeypointUtils.setKeypointName(getContext(), textTitle, pointReport.name, pointReport.optional);
        // Level zero or below is passed to the indicator as a top-level row; deeper levels are
        // passed as nested rows.
        if (level <= 0) {
            indicator.render(level, bIsExpandable, bExpanded, true, bIsBottom);
        } else {
            indicator.render(level, bIsExpandable, bExpanded, false, bIsBottom);
        }
        // The bar uses the total question count as its maximum and the written count as its
        // progress.
        progress.setMax(pointReport.questionCount);
        progress.setProgress(pointReport.writeQuestionCount);
        correct.setText(String.valueOf(pointReport.writeQuestionCount) + "/" + pointReport.questionCount);
        // The percentage is truncated, so 7 of 9 gives 77.7 and shows 77%; a zero total shows 0%
        // rather than dividing.
        if (pointReport.questionCount != 0) {
            correctPercent.setText(String.valueOf((int) ((float) pointReport.writeQuestionCount
                    / pointReport.questionCount * 100)) + "%");
        } else {
            correctPercent.setText("0%");
        }
    }

}
