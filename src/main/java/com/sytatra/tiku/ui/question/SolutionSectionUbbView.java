/*
 * Shows a solution section whose content is a UniUbbView, rendered from a course id and a
 * QuestionOption packed into a Pair.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.QuestionOption;
import com.sytatra.tiku.ui.ITextResizable;
import com.sytatra.tiku.ui.UniUbbView;

/**
 * 标题文本 + 正文Ubb
 */
public class SolutionSectionUbbView extends SolutionSectionView<UniUbbView, Pair<String, QuestionOption>> implements ITextResizable {
    public SolutionSectionUbbView(Context context) {
        super(context);
    }

    public SolutionSectionUbbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolutionSectionUbbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void adjustFontSize(int fontSize) {
        // contentView is inflated in the base init, so it is already set here.
        contentView.adjustFontSize(fontSize);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_solution_section_ubb;
    }

    // 将数据封装起来
    public void render(int labelResId, String txt, String courseId, QuestionOption ubbValue) {
        // The Pair is never null, so renderContent always runs from this entry point.
        super.render(labelResId, txt, new Pair<>(courseId, ubbValue));
    }

    @Override
    protected void renderContent(UniUbbView ubbView, Pair<String, QuestionOption> data) {
        // first is the course id and second the option, as packed in render above.
        ubbView.render(data.first, data.second);
    }
}
