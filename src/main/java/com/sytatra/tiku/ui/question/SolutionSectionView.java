/*
 * Base for every solution section. init inflates the shared header (label, edit button, divider)
 * and injects those views by @ViewId, then inflates the subclass's content layout and appends it
 * below the header at full width. render sets the label text and colour and passes non-null data
 * to the subclass's renderContent. The label and edit colour ids are kept so applyTheme can apply
 * them again later. Subclasses supply only the content layout id and renderContent.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.activity.BaseCourseActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.Divider;
import com.sytatra.tiku.ui.container.BaseLinearLayout;

/**
 * 答案解析 Section View
 * 包含标题Text 包含标题编辑Text
 */
public abstract class SolutionSectionView<ContentView extends View, Data> extends BaseLinearLayout {

    // content
    protected ContentView contentView;
    // label
    @ViewId(R.id.label_solution)
    private TextView labelView;
    // edit btn
    @ViewId(R.id.edit_solution)
    private TextView editView;
    // divider
    @ViewId(R.id.divider)
    private Divider divider;

    /**
     * Zero means no colour has been set yet, and applyTheme then leaves that view alone.
     */
    private int labelResId;
    private int editResId;

    public SolutionSectionView(Context context) {
        super(context);
    }

    public SolutionSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolutionSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (labelResId != 0) {
            getThemePlugin().applyTextColor(labelView, labelResId);
        }
        if (editResId != 0) {
            getThemePlugin().applyTextColor(editView, editResId);
        }
    }

    protected String getCourseId() {
        // Returns an empty string when the view is not hosted in a BaseCourseActivity.
        return getContext() instanceof BaseCourseActivity ? ((BaseCourseActivity) getContext()).getCourseId() : "";
    }

    /**
     * 隐藏底部分割线
     */
    public void hideDivider() {
        divider.setVisibility(View.GONE);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // attachToRoot is true, so the header's children are added directly to this layout.
        inflater.inflate(R.layout.view_solution_section, this, true);
        setOrientation(LinearLayout.VERTICAL);
        // labelView, editView and divider
        Injector.inject(this, this);

        // attachToRoot is false, so the content layout's root view itself is returned. The cast is
        // unchecked because of erasure, so a root of the wrong type fails only when a subclass
        // uses contentView as its own type.
        contentView = (ContentView) inflater.inflate(getContentLayoutId(), this, false);
        // These params replace any the layout root declared: full width, height wrapped to the
        // content.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Added after the header, so in the vertical orientation the content sits below the label.
        addView(contentView, params);
    }

    /**
     * 渲染标题文本，渲染Content
     *
     * @param labelResId
     * @param txt
     * @param data
     */
    public void render(int labelResId, String txt, Data data) {
        // Stored so that later applyTheme calls apply the same label colour again.
        this.labelResId = labelResId;
        labelView.setText(txt);
        getThemePlugin().applyTextColor(labelView, labelResId);
        // A null data leaves the content exactly as the previous render left it.
        if (null != data) {
            renderContent(contentView, data);
        }
    }

    /**
     * 渲染标题编辑文本
     *
     * @param editResId
     * @param txt
     * @param l
     */
    public void renderEdit(int editResId, String txt, OnClickListener l) {
        // If the header has no edit view, the call does nothing at all, including storing the
        // colour id.
        if (null != editView) {
            this.editResId = editResId;
            editView.setVisibility(View.VISIBLE);
            editView.setText(txt);
            editView.setOnClickListener(l);
            getThemePlugin().applyTextColor(editView, editResId);
        }
    }

    /**
     * Called from init before contentView exists, to choose the layout that is inflated as the
     * content.
     */
    protected abstract int getContentLayoutId();

    protected abstract void renderContent(ContentView view, Data data);
}
