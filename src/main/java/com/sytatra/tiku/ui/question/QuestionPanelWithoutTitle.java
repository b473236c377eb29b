/*
 * Renders a question's parent material into a vertical panel with no title bar: an optional
 * material block above a UBB content view that carries a bracketed material label. The layout is
 * inflated and its views injected in init, and the render, theme and font calls rely on those
 * injected views. The label is inserted into the option tree in place, and a check on the first
 * child's name keeps repeated renders from stacking labels.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import java.util.List;

public class QuestionPanelWithoutTitle
        extends
        BaseLinearLayout
        implements
        IThemable,
        ITextResizable {

    /**
     * Holds the same title bar colors as QuestionPanel.Mode; each constant maps a color resource
     * through ThemeUtils.processColorResId.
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

    public interface QuestionPanelWithoutTitleDelegate {
        boolean showShortSource();

        void onVacabularyClick(NameDesc desc);
    }

    @ViewId(R.id.container_material)
    private ViewGroup containerMaterial;

    @ViewId(R.id.ubb_material)
    private UniUbbView materialView;

    @ViewId(R.id.divider)
    private View divider;

    @ViewId(R.id.ubb_content)
    private UniUbbView contentView;

    private QuestionPanelWithoutTitleDelegate delegate;

    /**
     * Starts as QUESTION; renderMaterial compares against it to decide whether to look up
     * translation accessories.
     */
    private Mode mode = Mode.QUESTION;

    public QuestionPanelWithoutTitle(Context context) {
        super(context);
    }

    public QuestionPanelWithoutTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionPanelWithoutTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void adjustFontSize(final int size) {
        // Views are null until init has injected them, so each one is checked. Only material
        // children implementing ITextResizable are resized.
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
        // Only the material block, divider and content are themed, since this layout has no title
        // bar.
        getThemePlugin().applyBackgroundColor(containerMaterial, com.edu.android.common.R.color.question_panel_material_color);

        getThemePlugin().applyBackgroundColor(divider, com.edu.android.common.R.color.divider);

        if (contentView != null) {
            contentView.applyTheme();
        }
    }

    public void render(String courseId, Question question, String title, int currentIndex, int questionCount,
                       boolean showShortSource) {
        // The question must carry parentMaterial, which renderContent dereferences without a
        // check.
        renderContent(courseId, question, showShortSource);
    }

    public void setDelegate(QuestionPanelWithoutTitleDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void init(Context context, LayoutInflater inflater,
                        AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(VERTICAL);
        // Inflating first lets Injector find the @ViewId views inside this panel.
        inflater.inflate(R.layout.view_question_panel_without_title, this);
        Injector.inject(this, this);
    }

    private void renderContent(String courseId, Question question, boolean showShortSource) {

        boolean renderMaterial = question.questionOptionWithMaterial != null;
        // The material container is hidden when there is no material, so a reused panel drops the
        // previous question's block.
        if (renderMaterial) {
            renderMaterial(courseId, question.questionOptionWithMaterial);
        } else {
            UIUtils.hideView(containerMaterial);
        }

        QuestionOption contentOption = question.parentMaterial;
        // The label goes in only when there are children and the first is not already named color.
        // Because the new list replaces the question's own option children, rendering the same
        // question twice still gives one label.
        if (contentOption.children != null && contentOption.children.size() > 0
                && !"color".equals(contentOption.children.get(0).name)) {
            List<QuestionOption> newChild = Lists.newArrayList();
            QuestionOption questionContent = new QuestionOption();
            questionContent.name = "color";
            String qType = "材料";
            // The label value is the material tag in square brackets followed by two spaces before
            // the content.
            questionContent.value = "[" + qType + "]  ";
            newChild.add(questionContent);
            newChild.addAll(contentOption.children);
            contentOption.children = newChild;
        }
        contentView.render(courseId, contentOption);
    }

    private void renderMaterial(String courseId, Material material) {

        // The container is shown again here in case an earlier render hid it.
        UIUtils.showView(containerMaterial);
        QuestionOption strMaterialContent = material.content;

        materialView.render(courseId, strMaterialContent);
        TranslationAccessory translationAccessory = AccessoryUtils
                .findFirstTranslationAccessory(material.accessories);

        // The accessory lookup runs only when mode is not QUESTION.
        if (translationAccessory != null && mode != Mode.QUESTION) {
            AccessoryUtils.getCoreVocabulary(translationAccessory);
        }
    }
}
