/*
 * Shows a solution section that lists KnowledgePoint entries in an IdNameFlowLayout. An optional
 * delegate set through setDelegate receives the layout just before each render so callers can hook
 * into it, and the array is then rendered.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.KnowledgePoint;
import com.sytatra.tiku.ui.FlowLayout;
import com.sytatra.tiku.ui.IdNameFlowLayout;

public class SolutionSectionIdNameFlowView extends SolutionSectionView<IdNameFlowLayout, KnowledgePoint[]> {

    public SolutionSectionIdNameFlowView(Context context) {
        super(context);
    }

    public SolutionSectionIdNameFlowView(Context context, AttributeSet attSet) {
        super(context, attSet);
    }

    public SolutionSectionIdNameFlowView(Context context, AttributeSet attSet, int defStyle) {
        super(context, attSet, defStyle);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_solution_section_id_name_flow;
    }

    @Override
    protected void renderContent(IdNameFlowLayout idNameFlowLayout, KnowledgePoint[] arrIdNames) {
        // The delegate is consulted on every render, so it must be set before render to affect
        // that pass; null means no hook.
        if(delegate != null) {
            delegate.delegate(idNameFlowLayout);
        }
        // The base render skips this method when the array is null, so the layout keeps its
        // previous entries.
        idNameFlowLayout.render(arrIdNames);
    }

    /***********************************************************************
     * private and pubic variables section start
     ***********************************************************************/

    private FlowLayout.FlowLayoutDelegate<KnowledgePoint> delegate;

    /**
     * Replacing the delegate affects only later renders, not what is already shown.
     */
    public void setDelegate(FlowLayout.FlowLayoutDelegate<KnowledgePoint> delegate) {
        this.delegate = delegate;
    }

    /***********************************************************************
     * private and pubic variables section end
     ***********************************************************************/
}
