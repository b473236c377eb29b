/*
 * Shows a solution section that lists NameDesc entries in a NameDescFlowLayout. An optional
 * delegate set through setDelegate receives the layout just before each render, and the array is
 * then rendered.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.NameDesc;
import com.sytatra.tiku.ui.FlowLayout;
import com.sytatra.tiku.ui.NameDescFlowLayout;

public class SolutionSectionNameDescFlowView extends SolutionSectionView<NameDescFlowLayout, NameDesc[]> {

    public SolutionSectionNameDescFlowView(Context context) {
        super(context);
    }

    public SolutionSectionNameDescFlowView(Context context, AttributeSet attSet) {
        super(context, attSet);
    }

    public SolutionSectionNameDescFlowView(Context context, AttributeSet attSet, int defStyle) {
        super(context, attSet, defStyle);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_solution_section_name_desc_flow;
    }

    @Override
    protected void renderContent(NameDescFlowLayout nameDescFlowLayout, NameDesc[] arrNameDesc) {
        // The delegate is consulted on every render, so it must be set before render to affect
        // that pass; null means no hook.
        if(delegate != null) {
            delegate.delegate(nameDescFlowLayout);
        }
        // The base render skips this method when the array is null, so the layout keeps its
        // previous entries.
        nameDescFlowLayout.render(arrNameDesc);
    }

    /***********************************************************************
     * private and pubic variables section start
     ***********************************************************************/

    private FlowLayout.FlowLayoutDelegate<NameDesc> delegate;

    /**
     * Replacing the delegate affects only later renders, not what is already shown.
     */
    public void setDelegate(FlowLayout.FlowLayoutDelegate<NameDesc> delegate) {
        this.delegate = delegate;
    }

    /***********************************************************************
     * private and pubic variables section end
     ***********************************************************************/
}
