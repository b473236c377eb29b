/*
 * Two-button view, with cancel and OK, whose clicks are forwarded to a
 * QuestionCheckWrongViewDelegate. The constructor registers the given delegate through the
 * delegate's own delegate method, which calls setDelegate.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;

public class QuestionCheckWrongView extends BaseRelativeLayout {

    private QuestionCheckWrongViewDelegate delegate;
    @ViewId(R.id.tv_cancle)
    private TextView mCancel;
    @ViewId(R.id.tv_ok)
    private TextView mOk;

    public QuestionCheckWrongView(Context context, QuestionCheckWrongViewDelegate delegate) {
        super(context);
        // The click listeners read the delegate field only when a button is clicked, so
        // registering it here, after the base constructor, is enough.
        delegate.delegate(this);
    }

    @Override
    protected void init(final Context context, final LayoutInflater inflater,
                        final AttributeSet attSet) {

        super.init(context, inflater, attSet);

        // The layout is inflated into this view and injected before the listeners are attached,
        // since mCancel and mOk come from injection.
        inflater.inflate(R.layout.view_question_check_wrong, this, true);
        Injector.inject(this, this);

        mCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onCancleClick();
            }
        });

        mOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onOkClick();
            }
        });
    }

    /**
     * the delegate interface is used for callbacks.
     */
    public static abstract class QuestionCheckWrongViewDelegate {

        public void delegate(final QuestionCheckWrongView view) {

            view.setDelegate(this);
        }

        public abstract void onCancleClick();

        public abstract void onOkClick();
    }

    /**
     * Replaces any earlier delegate; later clicks go to the new one.
     */
    public void setDelegate(final QuestionCheckWrongViewDelegate delegate) {
        this.delegate = delegate;
    }
}
