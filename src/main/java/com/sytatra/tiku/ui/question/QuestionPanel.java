/*
 * Renders one question into a vertical panel: a title bar with the question id, title and
 * position, an optional material block, and the main content drawn by a UBB view. The layout is
 * inflated and its views injected in init, and every render or theme call relies on that having
 * run. Each render entry point first stores the mode, which sets the title bar color and decides
 * whether material translation accessories are looked up. Content rendering prepends a bracketed
 * label option to the option tree, changing the question's data in place; a check on the first
 * child's name keeps repeated renders from adding a second label.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemeUtils;
import com.edu.android.common.util.UIUtils;
import com.google.common.collect.Lists;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Material;
import com.sytatra.tiku.data.NameDesc;
import com.sytatra.tiku.data.Question;
import com.sytatra.tiku.data.QuestionOption;
import com.sytatra.tiku.data.TranslationAccessory;
import com.sytatra.tiku.ui.ITextResizable;
import com.sytatra.tiku.ui.UniUbbView;
import com.sytatra.tiku.ui.container.BaseLinearLayout;
import com.sytatra.tiku.util.AccessoryUtils;
import com.sytatra.tiku.util.QuestionUtils;

import java.util.List;

public class QuestionPanel
        extends
        BaseLinearLayout
        implements
        IThemable,
        ITextResizable {

    /**
     * Each mode names a color resource for the title bar. QUESTION and SOLUTION share one color,
     * while the right and wrong solution modes each have their own. getColorRes passes the id
     * through ThemeUtils.processColorResId, and callers use the result as a background resource.
     */
    public static enum Mode {
        QUESTION(com.edu.android.common.R.color.question_panel_container_title_color),
        SOLUTION(com.edu.android.common.R.color.question_panel_container_title_color),
        SOLUTION_RIGHT(com.edu.android.common.R.color.bg_solution_bar_right),
        SOLUTION_WRONG(com.edu.android.common.R.color.bg_solution_bar_wrong),
        ;

        private final int colorId;

        private Mode(int colorId) {
            this.colorId = colorId;
        }

        public int getColorRes(Context context) {
            return ThemeUtils.processColorResId(context, colorId);
        }
    }

    public interface QuestionPanelDelegate {
        boolean showShortSource();

        void onVacabularyClick(NameDesc desc);
    }

    @ViewId(R.id.container_title)
    private View containerTitle;

    @ViewId(R.id.question_index)
    private QuestionIndexView questionIndexView;

    @ViewId(R.id.container_material)
    private ViewGroup containerMaterial;

    @ViewId(R.id.ubb_material)
    private UniUbbView materialView;

    @ViewId(R.id.divider)
    private View divider;

    @ViewId(R.id.ubb_content)
    private UniUbbView contentView;

    @ViewId(com.edu.android.common.R.id.text_title)
    private TextView textTitle;

    private QuestionPanelDelegate delegate;

    private Mode mode = Mode.QUESTION;

    public QuestionPanel(Context context) {
        super(context);
    }

    public QuestionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void adjustFontSize(final int size) {
        // Fields stay null until injection in init has run, hence the checks. In the material
        // block, only children implementing ITextResizable are resized.
        if (containerMaterial != null) {
            for (int i = 0; i < containerMaterial.getChildCount(); i++) {
                View child = containerMaterial.getChildAt(i);
                if (child instanceof ITextResizable) {
                    ((ITextResizable) child).adjustFontSize(size);
                }
            }
        }

        if (contentView != null) {
            contentView.adjustFontSize(size);
        }
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyTextColor(textTitle, com.edu.android.common.R.color.question_panel_container_title_text_color);

        // mode starts as QUESTION and each render call replaces it, so a theme change re-applies
        // the title color of the last rendered mode.
        if (mode != null) {
            containerTitle.setBackgroundResource(mode.getColorRes(getContext()));
        }
        getThemePlugin().applyBackgroundColor(containerMaterial, com.edu.android.common.R.color.question_panel_material_color);

        getThemePlugin().applyBackgroundColor(divider, com.edu.android.common.R.color.divider);

        if (contentView != null) {
            contentView.applyTheme();
        }
    }

    public void render(String courseId, Question question, String title, int currentIndex, int questionCount, Mode mode,
                       boolean showShortSource) {
        // The mode must be stored before renderContent runs, because renderMaterial reads it to
        // decide on the translation lookup.
        this.mode = mode;

        // For question id 42 and title "Practice", the title reads "(42)Practice".
        textTitle.setText("(" + question.id + ")" + title);
        questionIndexView.render(currentIndex, questionCount);
        containerTitle.setBackgroundResource(mode.getColorRes(getContext()));

        renderContent(courseId, question, showShortSource);
    }

    public void renderWithoutTitle(String courseId, Question question, String title, int currentIndex, int questionCount, Mode mode,
                                   boolean showShortSource) {
        // The title text, index view and title bar color are left as they were; only the content
        // area changes.
        this.mode = mode;

        renderContent(courseId, question, showShortSource);
    }

    public void renderDrawer(String courseId, Question question, String title, int currentIndex, int questionCount, Mode mode,
                             boolean showShortSource) {
        this.mode = mode;

        textTitle.setText("(" + question.id + ")" + title);
        questionIndexView.render(currentIndex, questionCount);
        containerTitle.setBackgroundResource(mode.getColorRes(getContext()));

        // Title handling matches render, but the content goes through renderContentDrawer, which
        // adds no type label and skips the material block.
        renderContentDrawer(courseId, question, showShortSource);
    }

    public void setDelegate(QuestionPanelDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void init(Context context, LayoutInflater inflater,
                        AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(VERTICAL);
        // Inflation must come before injection so the @ViewId fields find their views inside this
        // panel.
        inflater.inflate(R.layout.view_question_panel, this);
        Injector.inject(this, this);
    }

    private void renderContentDrawer(String courseId, Question question, boolean showShortSource) {
        QuestionOption contentOption = question.content;
        // The guard matches the one in renderContent, so content whose first child is already
        // named color passes through untouched. Otherwise the children are replaced by a copy of
        // the same list.
        if (contentOption.children != null && contentOption.children.size() > 0
                && !"color".equals(contentOption.children.get(0).name)) {
            List<QuestionOption> newChild = Lists.newArrayList();
            // the label option is built but not inserted here
            QuestionOption questionContent = new QuestionOption();
            questionContent.name = "color";
            newChild.addAll(contentOption.children);
            contentOption.children = newChild;
        }
        contentView.render(courseId, contentOption);
    }

    private void renderContent(String courseId, Question question, boolean showShortSource) {

        // The material block is shown only when the question carries material and is hidden
        // otherwise, so a reused panel does not keep the previous question's material.
        boolean renderMaterial = question.questionOptionWithMaterial != null;
        if (renderMaterial) {
            renderMaterial(courseId, question.questionOptionWithMaterial);
        } else {
            UIUtils.hideView(containerMaterial);
        }
        // A question with non-empty parent material shows that material in the content area, under
        // the material label, instead of its own content. parentMaterial's children must be
        // non-null here because size() is called on them.
        if (question.parentMaterial != null && question.parentMaterial.children.size() != 0) {
            QuestionOption contentOption = question.parentMaterial;
            // The label is added only when the first child is not already named color. Because the
            // new list replaces the children of the question's own option, a second render of the
            // same question finds the label and does not add another.
            if (contentOption.children != null && contentOption.children.size() > 0
                    && !"color".equals(contentOption.children.get(0).name)) {
                List<QuestionOption> newChild = Lists.newArrayList();
                QuestionOption questionContent = new QuestionOption();
                questionContent.name = "color";
                String qType = "材料";
                // The label value is the tag in square brackets followed by two spaces, which
                // separate it from the content after it.
                questionContent.value = "[" + qType + "]  ";
                newChild.add(questionContent);
                newChild.addAll(contentOption.children);
                contentOption.children = newChild;
            }
            contentView.render(courseId, contentOption);
        } else {
            QuestionOption contentOption = question.content;
            // Null or empty children skip the label and are rendered as they are.
            if (contentOption.children != null && contentOption.children.size() > 0
                    && !"color".equals(contentOption.children.get(0).name)) {
                List<QuestionOption> newChild = Lists.newArrayList();
                QuestionOption questionContent = new QuestionOption();
                questionContent.name = "color";
                // The label text comes from QuestionUtils for the question's type, so a type
                // string T becomes "[T]" plus two spaces.
                String qType = QuestionUtils.getTypeString(question.type);
                questionContent.value = "[" + qType + "]  ";
                newChild.add(questionContent);
                newChild.addAll(contentOption.children);
                contentOption.children = newChild;
            }
            contentView.render(courseId, contentOption);
        }
    }

    private void renderMaterial(String courseId, Material material) {

        // Showing the container here undoes any hide left by an earlier question rendered without
        // material.
        UIUtils.showView(containerMaterial);
        QuestionOption strMaterialContent = material.content;

        materialView.render(courseId, strMaterialContent);
        TranslationAccessory translationAccessory = AccessoryUtils
                .findFirstTranslationAccessory(material.accessories);

        // Translation accessories are consulted only in the solution modes; in QUESTION mode the
        // lookup is skipped.
        if (translationAccessory != null && mode != Mode.QUESTION) {
            AccessoryUtils.getCoreVocabulary(translationAccessory);
        }
    }
}
