/*
 * Shows a title bar with a title, a back button and an optional action button. The action button
 * starts disabled in init and is enabled only when render asks for it to be visible. Taps on it go
 * to a SolutionSlidingViewDelegate, which attaches itself through its delegate method. applyTheme
 * colours the container, texts and buttons from the theme plugin.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;
import com.sytatra.tiku.ui.listener.OnBackClickListener;

/**
 * <p/>
 * 滑动至顶部时需要展示的Title 包含返回按钮
 */
public class SolutionSlidingView extends BaseRelativeLayout {
    @ViewId(com.edu.android.common.R.id.text_title)
    private TextView textTitleView;
    @ViewId(R.id.text_btn)
    private TextView btnView;
    @ViewId(R.id.text_btn_back)
    private TextView btnBackView;
    @ViewId(R.id.tv_desc_up)
    private TextView tv_desc_up;
    @ViewId(R.id.rl_container)
    private RelativeLayout rl_container;
    /**
     * onClick calls this without a null check, so it must be set before the action button can be
     * tapped.
     */
    private SolutionSlidingViewDelegate delegate;

    public SolutionSlidingView(Context context) {
        super(context);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackgroundColor(rl_container, com.edu.android.common.R.color.solution_sliding_view_bg_color);
        getThemePlugin().applyTextColor(tv_desc_up, com.edu.android.common.R.color.solution_sliding_view_text_desc_color);
        getThemePlugin().applyTextColor(textTitleView, com.edu.android.common.R.color.solution_sliding_view_text_desc_color);
        // applyTextColor returns the plugin, so the background drawable is chained onto the same
        // call.
        getThemePlugin().applyTextColor(btnView, com.edu.android.common.R.color.solution_sliding_view_btn_color).applyBackgroundDrawable(btnView, R.drawable.selector_sliding_btn);
        getThemePlugin().applyTextColor(btnBackView, com.edu.android.common.R.color.solution_sliding_view_btn_color).applyBackgroundDrawable(btnBackView, R.drawable.selector_sliding_btn);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_solution_slidingmenu, this, true);

        Injector.inject(this, this);

        // Applied once at init and not again in applyTheme.
        getThemePlugin().applyBackgroundDrawable(this, com.edu.android.common.R.drawable.home_expanable_bg);

        btnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.onButtonClick();
            }
        });

        // The back button's tap is handled entirely by OnBackClickListener, given this view's
        // context.
        btnBackView.setOnClickListener(new OnBackClickListener(getContext()));

        // Stays disabled until render is called with btnVisible true.
        btnView.setEnabled(false);
    }

    public void render(String title, String btnText, boolean btnVisible) {
        textTitleView.setText(title);
        // btnText labels the back button; the action button's text is left as the layout set it.
        btnBackView.setText(btnText);
        if (btnVisible) {
            btnView.setEnabled(true);
            btnView.setVisibility(View.VISIBLE);
        } else {
            // Hiding the button leaves its enabled state as it was.
            btnView.setVisibility(View.GONE);
        }
    }

    public void setDelegate(SolutionSlidingViewDelegate delegate) {
        this.delegate = delegate;
    }

    public static abstract class SolutionSlidingViewDelegate {
        /**
         * Registers this delegate on the given view, which replaces any delegate it had before.
         */
        public void delegate(SolutionSlidingView solutionSlidingView) {
            solutionSlidingView.setDelegate(this);
        }

        public abstract void onButtonClick();
    }
}
