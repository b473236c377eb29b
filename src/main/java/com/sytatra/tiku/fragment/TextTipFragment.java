/*
 * Simple tip fragment that shows a title over a description. newInstance stores both strings in
 * the arguments bundle, onCreate reads them back into fields, and innerCreateView inflates the tip
 * layout, looks up its views and fills the two text views, so onCreate has to run before the view
 * is created. applyTheme colours the views through ThemePlugin and is run again when a
 * refresh-mode change message arrives.
 */
package com.sytatra.tiku.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.android.common.R;
import com.edu.android.common.theme.ThemePlugin;
import com.sytatra.tiku.message.CommonModeChangeMessage;
import com.sytatra.tiku.message.CommonModeChangeMessageType;

public class TextTipFragment extends BaseFragment {

    private LinearLayout ll_desc;
    private TextView tv_chapter_name, tv_chapter_desc;
    private ImageView iv_hand_tip;
    private View view, v_divider;
    private String desc;
    private String title;


    /**
     * The strings go into the arguments bundle rather than fields, so getArguments returns them
     * again when the system recreates the fragment.
     */
    public static TextTipFragment newInstance(String title, String desc) {
        TextTipFragment tipFragment = new TextTipFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("desc", desc);
        tipFragment.setArguments(args);

        return tipFragment;
    }

    @Override
    public void applyTheme() {

        super.applyTheme();
        ThemePlugin.getInstance().applyBackgroundColor(tv_chapter_name, R.color.show_tip_title_bg_color)
                .applyTextColor(tv_chapter_name, R.color.show_tip_title_text_color);
        ThemePlugin.getInstance().applyBackgroundColor(ll_desc, R.color.show_tip_desc_bg_color);
        ThemePlugin.getInstance().applyTextColor(tv_chapter_desc, R.color.show_tip_desc_text_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_divider, R.color.divider);
        ThemePlugin.getInstance().applyImageResource(iv_hand_tip, R.drawable.question_tip_bg);
    }

    /**
     * Exposes the description and title views to subclasses; both stay null until innerCreateView
     * has run.
     */
    protected TextView getDescView() {
        return tv_chapter_desc;
    }

    protected TextView getTitleView() {
        return tv_chapter_name;
    }

    @Override
    protected View innerCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the caller attaches the returned view itself.
        View view = inflater.inflate(com.sytatra.tiku.architect.R.layout.fragment_question_single_tip, container, false);
        tv_chapter_name = (TextView) view.findViewById(com.sytatra.tiku.architect.R.id.tv_chapter_name);
        tv_chapter_desc = (TextView) view.findViewById(com.sytatra.tiku.architect.R.id.tv_chapter_desc);
        ll_desc = (LinearLayout) view.findViewById(com.sytatra.tiku.architect.R.id.ll_desc);
        v_divider = view.findViewById(com.sytatra.tiku.architect.R.id.v_divider);
        iv_hand_tip = (ImageView) view.findViewById(com.sytatra.tiku.architect.R.id.iv_hand_tip);

        // The fields were filled in onCreate; a null string leaves the view empty.
        tv_chapter_desc.setText(desc);
        tv_chapter_name.setText(title);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the bundle built by newInstance; getArguments is null for a fragment created
        // without arguments.
        Bundle args = getArguments();
        desc = args.getString("desc");
        title = args.getString("title");
    }

    @Override
    public void onEventMainThread(CommonModeChangeMessage message){
        super.onEventMainThread(message);
        // Only ON_REFRESH_MODE_CHANGE re-applies the theme; other message types are left to the
        // base handler called above.
        switch (message.type){
            case ON_REFRESH_MODE_CHANGE:
                applyTheme();
                break;
            default:
                break;
        }
    }
}
