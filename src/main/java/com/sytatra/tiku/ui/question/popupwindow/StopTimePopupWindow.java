/*
 * Shows a rest notice with a single button that reports a stop-time click to its delegate. The
 * constructor binds the delegate, and init inflates the layout and injects the @ViewId views
 * before attaching the button listener. applyTheme repaints the background, text, divider and
 * button from the current ThemePlugin theme.
 */
package com.sytatra.tiku.ui.question.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.theme.ThemePlugin;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;

public class StopTimePopupWindow extends BaseRelativeLayout {

    @ViewId(R.id.ll_stop_time_bg)
    private LinearLayout ll_stop_time_bg;

    @ViewId(R.id.tv_rest_text)
    private TextView tv_rest_text;

    @ViewId(R.id.v_dirver)
    private View v_dirver;

    @ViewId(R.id.stop_time_btn)
    private TextView stop_time_btn;

    private StopTimePopupWindowDelegate delegate;

    /**
     * The delegate calls setDelegate back with itself, so the field is set once the constructor
     * returns. A null argument throws NullPointerException here.
     */
    public StopTimePopupWindow(Context context, StopTimePopupWindowDelegate stopTimePopupWindowDelegate) {
        super(context);
        stopTimePopupWindowDelegate.delegate(StopTimePopupWindow.this);
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attrs) {
        super.init(context, layoutInflater, attrs);
        // The layout is inflated before Injector.inject, which needs those views to fill the
        // fields that initView then uses.
        layoutInflater.inflate(R.layout.view_stop_time, StopTimePopupWindow.this, true);
        Injector.inject(StopTimePopupWindow.this, StopTimePopupWindow.this);
        initView();
    }

    private void initView() {
        // The listener reads delegate at click time, so a click before any delegate is bound
        // throws NullPointerException.
        stop_time_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onStopTimeClick();
            }
        });
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        ThemePlugin.getInstance().applyBackgroundColor(ll_stop_time_bg, R.drawable.shape_popup_window);
        // applyTextColor returns the plugin, which lets the left drawable of the same view be set
        // in one chain.
        ThemePlugin.getInstance().applyTextColor(tv_rest_text, com.edu.android.common.R.color.question_bar_stop_time_rest_text_color).applyTextLeftDrawable(tv_rest_text, com.edu.android.common.R.drawable.stop_time);
        ThemePlugin.getInstance().applyBackgroundColor(v_dirver, com.edu.android.common.R.color.question_bar_stop_time_dirver_color);
        ThemePlugin.getInstance().applyTextColor(stop_time_btn, com.edu.android.common.R.color.question_bar_stop_time_btn_text_color);
        ThemePlugin.getInstance().applyBackgroundColor(stop_time_btn, R.drawable.selector_save_text_view);
    }

    public void setDelegate(StopTimePopupWindowDelegate stopTimePopupWindowDelegate) {
        delegate = stopTimePopupWindowDelegate;
    }

    /**
     * Subclasses implement onStopTimeClick, and delegate binds an instance to a view by calling
     * setDelegate on it.
     */
    public static abstract class StopTimePopupWindowDelegate {

        public void delegate(StopTimePopupWindow stopTimePopupWindow) {
            stopTimePopupWindow.setDelegate(StopTimePopupWindowDelegate.this);
        }

        public abstract void onStopTimeClick();

    }
}
