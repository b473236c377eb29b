/*
 * Builds a confirmation panel with a warning, a message and cancel and save buttons, and each
 * button forwards its click to the delegate. The constructor binds the delegate through the
 * delegate's own delegate method. init inflates the layout before Injector.inject fills the
 * @ViewId fields, and injection finishes before initView attaches the listeners. applyTheme
 * repaints every view from the current ThemePlugin theme.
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

public class SubmitUnFinishPopupWindow extends BaseRelativeLayout {

    @ViewId(R.id.ll_container)
    private LinearLayout ll_container;

    @ViewId(R.id.tv_warn)
    private TextView tv_warn;

    @ViewId(R.id.tv_message)
    private TextView tv_message;

    @ViewId(R.id.v_divider)
    private View v_divider;

    @ViewId(R.id.v_divider_vitical)
    private View v_divider_vitical;

    @ViewId(R.id.btn_cancel)
    private TextView btn_cancel;

    @ViewId(R.id.btn_save)
    private TextView btn_save;


    private SubmitUnFinishPopupWindowDelegate delegate;


    public SubmitUnFinishPopupWindow(Context context, SubmitUnFinishPopupWindowDelegate backUnFinishPopupWindowDelegate) {
        super(context);
        // The delegate calls setDelegate back with itself, so the field is bound when the
        // constructor returns. A null argument throws NullPointerException here.
        backUnFinishPopupWindowDelegate.delegate(SubmitUnFinishPopupWindow.this);
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attrs) {
        super.init(context, layoutInflater, attrs);
        // Inflation must precede injection, and injection must precede initView, or the button
        // fields would still be null when the listeners are attached.
        layoutInflater.inflate(R.layout.view_not_finish, SubmitUnFinishPopupWindow.this, true);
        Injector.inject(SubmitUnFinishPopupWindow.this, SubmitUnFinishPopupWindow.this);
        initView();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        ThemePlugin.getInstance().applyBackgroundColor(ll_container, R.drawable.shape_popup_window);
        ThemePlugin.getInstance().applyTextColor(tv_warn, com.edu.android.common.R.color.question_bar_stop_time_rest_text_color);
        ThemePlugin.getInstance().applyTextColor(tv_message, com.edu.android.common.R.color.question_bar_stop_time_rest_text_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider, com.edu.android.common.R.color.question_bar_stop_time_dirver_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_vitical, com.edu.android.common.R.color.question_bar_stop_time_dirver_color);
        // Both buttons share one background selector but take different text colors: cancel uses
        // the message color and save uses the button text color.
        ThemePlugin.getInstance().applyTextColor(btn_cancel, com.edu.android.common.R.color.question_bar_stop_time_rest_text_color).applyBackgroundColor(btn_cancel, R.drawable.selector_save_text_view);
        ThemePlugin.getInstance().applyTextColor(btn_save, com.edu.android.common.R.color.question_bar_stop_time_btn_text_color).applyBackgroundColor(btn_save, R.drawable.selector_save_text_view);
    }

    private void initView() {
        // Both listeners read delegate when clicked, so a delegate must be bound before either
        // button is pressed, or the call throws NullPointerException.
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onCancelClick();
            }
        });

        btn_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onSaveClick();
            }
        });
    }

    /**
     * Replaces the delegate used by both buttons. A null value makes any later click throw
     * NullPointerException.
     */
    public void setDelegate(SubmitUnFinishPopupWindowDelegate backUnFinishPopupWindowDelegate) {
        delegate = backUnFinishPopupWindowDelegate;
    }

    /**
     * Subclasses implement onCancelClick and onSaveClick, and delegate binds an instance to a view
     * by calling setDelegate on it.
     */
    public static abstract class SubmitUnFinishPopupWindowDelegate {
        public void delegate(SubmitUnFinishPopupWindow backUnFinishPopupWindow) {
            backUnFinishPopupWindow.setDelegate(SubmitUnFinishPopupWindowDelegate.this);
        }

        public abstract void onCancelClick();

        public abstract void onSaveClick();

    }
}
