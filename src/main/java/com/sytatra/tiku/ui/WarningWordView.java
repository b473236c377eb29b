/*
 * Shows a warning message by inflating view_warning_word into this relative layout and setting its
 * text from a string resource.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;

public class WarningWordView extends BaseRelativeLayout {

    private TextView tv_warn;
    private ImageView iv_warn;

    public WarningWordView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public WarningWordView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WarningWordView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attSet) {
        super.init(context, inflater, attSet);
        // Passing this as the root attaches the inflated children directly to this layout.
        inflater.inflate(R.layout.view_warning_word, this);
        Injector.inject(this, this);

        tv_warn = (TextView)findViewById(R.id.tv_warn);
        iv_warn = (ImageView)findViewById(R.id.iv_warn);
    }

    /**
     * The argument is a string resource id, not a number to print; an id that does not exist
     * throws Resources.NotFoundException.
     */
    public void setText(int text) {
        tv_warn.setText(text);
    }
}
