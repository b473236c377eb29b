/*
 * Default pull-to-refresh checks for common content views. The refresh and load callbacks are left
 * to subclasses. The header check asks whether the content is already at its top. The footer check
 * asks whether a ListView's last row is fully on screen. While the end has not been reached, the
 * footer check also makes the footer visible.
 */
package com.sytatra.tiku.ui.ptr;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
    	return checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * Returns true when the content is at its top. Anything that is not a ViewGroup, and a
     * ViewGroup with no children, always counts as at the top. A list is at the top only when its
     * first row is position 0 and it cannot scroll up any further. For other ViewGroups the first
     * child's top must equal the padding top plus its top margin; with padding 8 and margin 4, the
     * top must be 12.
     */
    @SuppressLint("NewApi")
	public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {

        if (content instanceof ViewGroup) {

            ViewGroup viewGroup = (ViewGroup) content;
            final int childCount = viewGroup.getChildCount();

            if (childCount == 0) {
                return true;
            }

            if (content instanceof AbsListView) {
                AbsListView listView = (AbsListView) content;
                // Any row after the first being first on screen means the list is scrolled down,
                // so the header must not be pulled.
                if (listView.getFirstVisiblePosition() > 0) {
                    return false;
                } else {
                    // check if the view is scrollable
                    if (Build.VERSION.SDK_INT >= 14) {
                        // canScrollVertically(-1) checks upward scrolling; it needs API level 14,
                        // so older devices fall back to the scroll offset.
                        return !listView.canScrollVertically(-1);
                    } else {
                        return listView.getScrollY() == 0;
                    }

                }

            } else {
                final View child = viewGroup.getChildAt(0);
                final ViewGroup.LayoutParams glp = child.getLayoutParams();
                final int top = child.getTop();
                if (glp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) glp;
                    return top == viewGroup.getPaddingTop() + mlp.topMargin;
                } else {
                    return top == viewGroup.getPaddingTop();
                }
            }

        } else {
            return true;
        }
    }
    
    @Override
    public boolean checkContentCanShowFooter(View content, View footerView) {
        if (content instanceof ListView) {
            ListView lv = (ListView) content;

            int lastVisibleIndex = lv.getLastVisiblePosition();

			if (lv.getAdapter() == null) {
				return false;
			}
            // Index of the adapter's last item; with 20 items it is 19, and that row must be the
            // last one visible.
            int totalCount = lv.getAdapter().getCount() - 1;
            
            // lastVisibleIndex is -1 while there are no rows on screen, so an empty list never
            // counts as at its end.
            if (totalCount == lastVisibleIndex && lastVisibleIndex != -1){
            	
                final View bottomChildView = lv.getChildAt(lv.getChildCount() - 1);
                final ViewGroup.LayoutParams glp = bottomChildView.getLayoutParams();
                final int bottom = bottomChildView.getBottom();
                // The bottom limit is the list height minus its bottom padding, reduced by the
                // last child's bottom margin when it has one.
                int paddingBottom = lv.getHeight() - lv.getPaddingBottom();
                if (glp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) glp;
                    paddingBottom = paddingBottom - mlp.bottomMargin;
                }
                
                return bottom >= paddingBottom ;
                
            }else{
                // The end is not yet reached: the footer is made visible here, but the result
                // stays false.
                if(footerView.getVisibility() == View.GONE) footerView.setVisibility(View.VISIBLE);
            }

        }
        return false;
    }
}
