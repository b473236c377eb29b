/*
 * A FlowLayout that shows one button per KnowledgePoint, labeled with its name field. getAdapter
 * wraps the array in InnerAdapter, which FlowLayout.render turns into buttons.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.sytatra.tiku.data.KnowledgePoint;

/**
 * 展示knowledge point名称的FlowLayout.
 */
public class IdNameFlowLayout extends FlowLayout<KnowledgePoint>{
    public IdNameFlowLayout(Context context) {
        super(context);
    }

    public IdNameFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdNameFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected FlowLayoutAdapter getAdapter(KnowledgePoint[] knowledgePoints) {
        // The adapter must be created through this instance because it is an inner class and
        // builds its buttons from this layout's context and theme.
        return this.new InnerAdapter(knowledgePoints);
    }

    private class InnerAdapter extends FlowLayoutAdapter{
        public InnerAdapter(KnowledgePoint[] knowledgePoints){
            super(knowledgePoints);
        }

        @Override
        protected CharSequence getBtnText(KnowledgePoint knowledgePoint) {
            // The name field is read directly, so every element of the rendered array must be
            // non-null.
            return knowledgePoint.name;
        }
    }
}
