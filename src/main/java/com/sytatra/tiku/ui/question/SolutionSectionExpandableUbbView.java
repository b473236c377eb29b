/*
 * Shows a solution section whose content is an ExpandableUbbView. render bundles the course id,
 * option content and truncation settings into an ExpandableUbbParam. The base render sets the
 * label and passes the bundle to renderContent, which unpacks it into the view's own render call.
 * Font resizing is handed straight to the view.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.QuestionOption;
import com.sytatra.tiku.ui.ExpandableUbbView;
import com.sytatra.tiku.ui.ITextResizable;

/**
 * 标题文本 + 正文Ubb
 */
public class SolutionSectionExpandableUbbView extends SolutionSectionView<ExpandableUbbView, SolutionSectionExpandableUbbView.ExpandableUbbParam> implements ITextResizable {

    public SolutionSectionExpandableUbbView(Context context) {
        super(context);
    }

    public SolutionSectionExpandableUbbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolutionSectionExpandableUbbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void adjustFontSize(int fontSize) {
        // contentView is inflated in the base init, so it is already set once the view is
        // constructed.
        contentView.adjustFontSize(fontSize);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_solution_section_expandable_ubb;
    }

    /**
     * maxLines, ellipsis and lastLineIndentAfter are passed unchanged to ExpandableUbbView.render,
     * which gives them their meaning; the bundle is never null, so renderContent always runs from
     * this entry point.
     */
    public void render(int labelResId, String txt, String courseId, QuestionOption content,
                       int maxLines, String ellipsis, float lastLineIndentAfter) {
        super.render(
                labelResId,
                txt,
                new ExpandableUbbParam(courseId, content, maxLines, ellipsis, lastLineIndentAfter));
    }

    @Override
    protected void renderContent(ExpandableUbbView expandableUbbView, ExpandableUbbParam expandableUbbParam) {
        // Arguments are unpacked in the same order the constructor took them.
        expandableUbbView.render(
                expandableUbbParam.getCourseId(),
                expandableUbbParam.getContent(),
                expandableUbbParam.getMaxLines(),
                expandableUbbParam.getEllipsis(),
                expandableUbbParam.getLastLineIndentAfter());
    }

    /**
     * Mutable holder; the no-argument constructor leaves the references null, maxLines 0 and the
     * indent 0f, and those defaults reach the view if the bundle is passed on as is.
     */
    public static class ExpandableUbbParam {

        public ExpandableUbbParam() {

        }

        public ExpandableUbbParam(String courseId, QuestionOption content,
                                  int maxLines, String ellipsis, float lastLineIndentAfter) {
            this.courseId = courseId;
            this.content = content;
            this.maxLines = maxLines;
            this.ellipsis = ellipsis;
            this.lastLineIndentAfter = lastLineIndentAfter;
        }

        private String courseId;
        private QuestionOption content;
        private int maxLines;
        private String ellipsis;
        private float lastLineIndentAfter;

        public QuestionOption getContent() {
            return content;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getEllipsis() {
            return ellipsis;
        }

        public float getLastLineIndentAfter() {
            return lastLineIndentAfter;
        }

        public int getMaxLines() {
            return maxLines;
        }

        public void setContent(QuestionOption content) {
            this.content = content;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setEllipsis(String ellipsis) {
            this.ellipsis = ellipsis;
        }

        public void setLastLineIndentAfter(float lastLineIndentAfter) {
            this.lastLineIndentAfter = lastLineIndentAfter;
        }

        public void setMaxLines(int maxLines) {
            this.maxLines = maxLines;
        }
    }
}
