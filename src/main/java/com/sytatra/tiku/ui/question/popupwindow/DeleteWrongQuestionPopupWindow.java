/*
 * Builds a two-button confirmation panel from the view_delete_wrong_question layout and passes
 * clicks on to a delegate supplied by the caller. The constructor attaches the delegate through
 * delegate(owner), which calls setDelegate, and a later setDelegate swaps it out. init inflates
 * the layout, runs Injector.inject to fill the @ViewId fields and only then wires the listeners.
 * applyTheme colours the container, both texts, both dividers and both buttons through the
 * ThemePlugin singleton.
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

public class DeleteWrongQuestionPopupWindow extends BaseRelativeLayout
{
    /**
     * Callback contract for the save and cancel buttons; delegate(owner) registers the subclass
     * instance on the given panel.
     */
    public static abstract class DelegateWrongQuestionPopupWindowDelegate
    {
        public void delegate(DeleteWrongQuestionPopupWindow owner)
        {
            owner.setDelegate(this);
        }

        public abstract void onSaveClick();

        public abstract void onCancelClick();

    }

    @ViewId(R.id.tv_warn)
    private TextView tv_warn;

    @ViewId(R.id.tv_message)
    private TextView tv_message;

    @ViewId(R.id.v_divider)
    private View v_divider;

    @ViewId(R.id.v_divider_vitical)
    private View v_divider_vitical;

    @ViewId(R.id.btn_save)
    private TextView btn_save;

    @ViewId(R.id.btn_cancel)
    private TextView btn_cancel;

    @ViewId(R.id.ll_container)
    private LinearLayout ll_container;

    /**
     * No initializer on purpose: one would run after the super constructor returns and could
     * overwrite a value assigned before that. It is read on each click, so it must be non-null by
     * then or NullPointerException is thrown.
     */
    private DelegateWrongQuestionPopupWindowDelegate delegate;

    public DeleteWrongQuestionPopupWindow(Context context,
                                          DelegateWrongQuestionPopupWindowDelegate delegate)
    {
        super(context);
        // A null delegate argument makes this call throw NullPointerException.
        delegate.delegate(this);

    }

    @Override
    protected void init(Context context, LayoutInflater inflater,
                        AttributeSet attrs)
    {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_delete_wrong_question, this, true);
        Injector.inject(this, this);
        // Must follow Injector.inject, because the buttons it wires are only assigned by
        // injection.
        initView();

    }

    @Override
    public void applyTheme()
    {
        super.applyTheme();
        ThemePlugin.getInstance().applyBackgroundColor(ll_container,
                R.drawable.shape_popup_window);
        ThemePlugin.getInstance().applyTextColor(tv_warn,
                com.edu.android.common.R.color.question_bar_stop_time_rest_text_color);
        ThemePlugin.getInstance().applyTextColor(tv_message,
                com.edu.android.common.R.color.question_bar_stop_time_rest_text_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider,
                com.edu.android.common.R.color.question_bar_stop_time_dirver_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider_vitical,
                com.edu.android.common.R.color.question_bar_stop_time_dirver_color);

        // Each apply call returns an object on which the next is chained, so one statement sets
        // both the text colour and the selector background of the button.
        ThemePlugin.getInstance()
                .applyTextColor(btn_cancel,
                        com.edu.android.common.R.color.question_bar_stop_time_rest_text_color)
                .applyBackgroundColor(btn_cancel,
                        R.drawable.selector_save_text_view);

        ThemePlugin.getInstance()
                .applyTextColor(btn_save,
                        com.edu.android.common.R.color.question_bar_stop_time_btn_text_color)
                .applyBackgroundColor(btn_save,
                        R.drawable.selector_save_text_view);

    }

    private void initView()
    {
        // The listener fetches the delegate field when the click happens, so it follows any later
        // setDelegate.
        btn_cancel.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                delegate.onCancelClick();
            }
        });

        btn_save.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // btn_save is routed to onSaveClick and btn_cancel to onCancelClick.
                delegate.onSaveClick();
            }
        });

    }

    public void setDelegate(DelegateWrongQuestionPopupWindowDelegate delegate)
    {
        this.delegate = delegate;
    }
}
