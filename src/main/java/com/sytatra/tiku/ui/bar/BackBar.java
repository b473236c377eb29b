/*
 * A navigation bar with a back button on the left and a title, built on NavigationBar. initAttrs
 * takes the title string resource from the TitleBar attributes, or the default from
 * getTitleTextId. afterInflate applies a nonzero title and makes the left view go back through
 * OnBackClickListener. applyTheme sets the back icon through the theme plugin.
 */
package com.sytatra.tiku.ui.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.android.common.theme.IThemable;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.listener.OnBackClickListener;

public class BackBar extends NavigationBar implements IThemable {

    /**
     * A string resource id for the title; 0 means none has been chosen.
     */
    private int titleTextId;

    public BackBar(Context context) {
        super(context);
    }

    public BackBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void afterInflate() {
        super.afterInflate();

        // Only a nonzero id is applied, so a zero id leaves the layout's own title text in place.
        if (0 != titleTextId) {
            setTitle(titleTextId);
        }
        leftView.setOnClickListener(new OnBackClickListener(getContext()));
    }

    public void render(String titile) {
        setTitle(titile);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        // The cast requires the view found by getLeftId to be an ImageView in this layout.
        ImageView imageView = (ImageView) leftView;
        getThemePlugin().applyImageResource(imageView,
                                            R.drawable.selector_bar_item_back);
    }

    @Override
    protected int getLeftId() {
        return R.id.checked_left;
    }

    @Override
    protected int getRightId() {
        return R.id.iv_right;
    }

    @Override
    protected int getTitleId() {
        return com.edu.android.common.R.id.text_title;
    }

    /**
     * The default title when no attribute supplies one; subclasses can override it.
     */
    protected int getTitleTextId() {
        return R.string.report_title;
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);

        TypedArray typedArray;
        typedArray = getContext().obtainStyledAttributes(attrs,
                                                         R.styleable.TitleBar,
                                                         0,
                                                         0);
        // Reads the attribute at index 5 of the TitleBar styleable as a resource id. If it is
        // absent or 0, the default from getTitleTextId is used. The typed array is recycled after
        // both steps.
        if (typedArray.hasValue(5)) {
            titleTextId = typedArray.getResourceId(5,
                                                   0);
        }
        if (0 == titleTextId) {
            titleTextId = getTitleTextId();
        }
        typedArray.recycle();
    }

    @Override
    protected int layoutId() {
        return R.layout.view_back_bar;
    }

    public void setTitle(int titleId) {
        ((TextView) titleView).setText(titleId);
    }

    public void setTitle(String title) {
        ((TextView) titleView).setText(title);
    }

}
