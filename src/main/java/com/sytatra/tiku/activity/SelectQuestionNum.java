/*
 * Lets the user pick how many questions to request from seven fixed counts, 5 to 35 in steps of 5,
 * and toggle a prompt preference. initView gives each count TextView the same click listener, tags
 * it with its count and adds it to one list. It then highlights the view whose tag equals the
 * count saved in PrefStore. A click walks the same list, highlights the clicked view, resets all
 * the others and saves its count as both the request number and the question count. The switch
 * writes its checked state straight to the request-number tip preference.
 */
package com.sytatra.tiku.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.android.common.R;
import com.edu.android.common.annotation.ViewId;
import com.google.common.collect.Lists;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.ui.setting.CheckSwitchButton;

import java.util.List;

public class SelectQuestionNum extends TiKuBaseActivity {

    @ViewId(com.sytatra.tiku.architect.R.id.iv_right)
    private ImageView iv_right;
    @ViewId(com.edu.android.common.R.id.text_title)
    private TextView mBarTitle;
    @ViewId(com.sytatra.tiku.architect.R.id.switchbtn_selectqueprompt)
    private CheckSwitchButton mPrompt;

    /**
     * Holds the seven count views in ascending order; both the first highlight and the click
     * handler walk it, so a view left out here would never be highlighted or reset.
     */
    private List<TextView> reuqestNumListView = Lists.newArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBarTitle.setText("题数选择");
        iv_right.setVisibility(View.GONE);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return com.sytatra.tiku.architect.R.layout.act_setting_selectquestionnum;
    }

    private void initView() {
        TextView request_num_5 = (TextView) findViewById(com.sytatra.tiku.architect.R.id.request_num_5);
        TextView request_num_10 = (TextView) findViewById(com.sytatra.tiku.architect.R.id.request_num_10);
        TextView request_num_15 = (TextView) findViewById(com.sytatra.tiku.architect.R.id.request_num_15);
        TextView request_num_20 = (TextView) findViewById(com.sytatra.tiku.architect.R.id.request_num_20);
        TextView request_num_25 = (TextView) findViewById(com.sytatra.tiku.architect.R.id.request_num_25);
        TextView request_num_30 = (TextView) findViewById(com.sytatra.tiku.architect.R.id.request_num_30);
        TextView request_num_35 = (TextView) findViewById(com.sytatra.tiku.architect.R.id.request_num_35);

        request_num_5.setOnClickListener(requestNumLis);
        request_num_10.setOnClickListener(requestNumLis);
        request_num_15.setOnClickListener(requestNumLis);
        request_num_20.setOnClickListener(requestNumLis);
        request_num_25.setOnClickListener(requestNumLis);
        request_num_30.setOnClickListener(requestNumLis);
        request_num_35.setOnClickListener(requestNumLis);

        // The tag carries the count as an Integer, and later code casts it back, so every tag here
        // must stay an Integer.
        request_num_5.setTag(5);
        request_num_10.setTag(10);
        request_num_15.setTag(15);
        request_num_20.setTag(20);
        request_num_25.setTag(25);
        request_num_30.setTag(30);
        request_num_35.setTag(35);

        reuqestNumListView.add(request_num_5);
        reuqestNumListView.add(request_num_10);
        reuqestNumListView.add(request_num_15);
        reuqestNumListView.add(request_num_20);
        reuqestNumListView.add(request_num_25);
        reuqestNumListView.add(request_num_30);
        reuqestNumListView.add(request_num_35);

        // Only an exact match with the stored count is highlighted; a stored value outside 5..35,
        // or not a multiple of 5, leaves every view unhighlighted.
        int num = PrefStore.getInstance().getRequestNum();
        for (TextView view : reuqestNumListView) {
            if ((Integer) view.getTag() == num) {
                view.setTextColor(getResources().getColor(R.color.text_white));
                view.setBackgroundResource(R.drawable.setting_select_quenum_collected);
            } else {
                view.setTextColor(getResources().getColor(
                        R.color.popup_window_text));
                // Resource id 0 removes the background.
                view.setBackgroundResource(0);
            }
        }

        // The switch starts from the saved preference; the listener is attached only afterwards,
        // so it cannot see this initial value.
        mPrompt.setChecked(PrefStore.getInstance().getRequestNumTipShowed());

        mPrompt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    PrefStore.getInstance().setRequestNumTipShowed(true);
                } else {
                    PrefStore.getInstance().setRequestNumTipShowed(false);
                }

            }
        });
    }

    /**
     * One listener shared by all seven count views; it tells them apart only by their tags.
     */
    private View.OnClickListener requestNumLis = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            for (TextView view : reuqestNumListView) {
                // Tags are compared as object references; the clicked view is one of the listed
                // views, so it always matches its own tag. For example, tapping the 20 view
                // highlights it, resets the other six and saves 20 to both preferences.
                if (v.getTag() == view.getTag()) {
                    view.setTextColor(getResources().getColor(
                            R.color.text_white));
                    view.setBackgroundResource(R.drawable.setting_select_quenum_collected);
                    PrefStore.getInstance().setRequestNum(
                            (Integer) view.getTag());
                    PrefStore.getInstance().setQuestionCount(
                            (Integer) view.getTag());
                } else {
                    view.setTextColor(getResources().getColor(
                            R.color.popup_window_text));
                    view.setBackgroundResource(0);
                }
            }
        }
    };

}
