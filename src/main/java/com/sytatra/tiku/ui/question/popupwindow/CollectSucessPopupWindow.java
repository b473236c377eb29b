/*
 * Shows a themed notice panel from the view_collect_success layout and has no buttons or
 * callbacks. init inflates the layout and injects its background container and text, which
 * applyTheme then colours through the ThemePlugin singleton using the same resources as
 * CollectCancelPopupWindow.
 */
package com.sytatra.tiku.ui.question.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.theme.ThemePlugin;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;

public class CollectSucessPopupWindow extends BaseRelativeLayout
{

    @ViewId(R.id.ll_collect_bg)
    private LinearLayout ll_collect_bg;

    @ViewId(R.id.tv_collect_text)
    private TextView tv_collect_text;

    public CollectSucessPopupWindow(Context context)
    {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater,
                        AttributeSet attrs)
    {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_collect_success, this, true);
        Injector.inject(this, this);

    }

    @Override
    public void applyTheme()
    {
        // The base theming runs before the two calls below, and ll_collect_bg and tv_collect_text
        // must have been injected by init before this runs.
        super.applyTheme();

        ThemePlugin.getInstance().applyBackgroundColor(ll_collect_bg,
                R.drawable.shape_collect_window);

        ThemePlugin.getInstance().applyTextColor(tv_collect_text,
                com.edu.android.common.R.color.question_setting_collect_success_text_color);
    }
}
