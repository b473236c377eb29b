/*
 * A navigation bar whose left view closes the screen through OnBackClickListener, using the
 * close-bar layout. It shares BackBar's left id and back icon but has no default title. setTitle
 * writes to the title view, which it casts to a TextView.
 */
package com.sytatra.tiku.ui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.android.common.theme.IThemable;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.listener.OnBackClickListener;

public class CloseBar extends NavigationBar implements IThemable {
   
    public CloseBar(Context context) {
        super(context);
    }

    public CloseBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloseBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void afterInflate() {
        super.afterInflate();
        
        // Runs after inflation so leftView exists when the listener is attached.
        leftView.setOnClickListener(new OnBackClickListener(getContext()));

    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        // The cast requires the left view in view_close_bar to be an ImageView.
        ImageView imageView = (ImageView) leftView;
        getThemePlugin().applyImageResource(imageView,
                                            R.drawable.selector_bar_item_back);
    }

    @Override
    protected int getLeftId() {
        return R.id.checked_left;
    }

    /**
     * 0 means no default title resource.
     */
    protected int getTitleTextId() {
        return 0;
    }

    @Override
    protected int layoutId() {
        return R.layout.view_close_bar;
    }

    public void setTitle(int titleId) {
        ((TextView) titleView).setText(titleId);
    }

    public void setTitle(String title) {
        ((TextView) titleView).setText(title);
    }

}
