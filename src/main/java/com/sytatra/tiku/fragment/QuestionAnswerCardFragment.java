/*
 * Answer card shown while questions are still being answered. isSubmitted reports false, a commit
 * button forwards taps to the delegate, and an "update.answer" broadcast re-renders the card. The
 * nested delegate holds the chapters as a Chapter array and derives the base class's count and
 * title queries from it, so subclasses supply only getChapters and the commit action.
 */
package com.sytatra.tiku.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.broadcast.intent.BroadcastConfig;
import com.sytatra.tiku.data.Chapter;

public class QuestionAnswerCardFragment extends BaseAnswerCardFragment implements BroadcastConfig.BroadcastCallback {
    @ViewId(R.id.container)
    private View container;

    @ViewId(R.id.btn_commit)
    private Button commitBtn;

    @ViewId(com.edu.android.common.R.id.text_title)
    private TextView titleView;

    @ViewId(R.id.divider)
    private View v_divider;

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackgroundColor(container, com.edu.android.common.R.color.question_answer_card_bg_color);
        getThemePlugin().applyBackgroundColor(titleView, com.edu.android.common.R.color.question_answer_card_title_text_bg_color)
        .applyTextColor(titleView, com.edu.android.common.R.color.question_answer_card_title_text_color);
        getThemePlugin().applyBackgroundColor(v_divider, com.edu.android.common.R.color.question_answer_card_divider_color);
        getThemePlugin()
                .applyBackgroundDrawable(commitBtn,
                        R.drawable.selector_setting_btn_exit)
                .applyTextColor(commitBtn,
                        com.edu.android.common.R.color.question_answer_card_submit_btn_text_color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_answer_card;
    }

    @Override
    protected boolean isSubmitted() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The click casts the base delegate field, so the installed delegate must be a
        // QuestionAnswerCardFragmentDelegate or the cast throws ClassCastException on the first
        // tap.
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((QuestionAnswerCardFragmentDelegate) delegate).onCommitButtonClicked();
            }
        });
    }

    @Override
    public void onBroadcast(Intent intent) {
        // Only the "update.answer" action is handled here, by rebuilding the card from the
        // delegate's current data; any other action goes to the base handler.
        if (intent.getAction().equals("update.answer")) {
            renderAnswerCard();
        } else {
            super.onBroadcast(intent);
        }
    }

    @Override
    public BroadcastConfig onCreateBroadcastConfig() {
        // Adds "update.answer" to the base configuration with this fragment as callback, which is
        // what routes that broadcast into onBroadcast.
        return super.onCreateBroadcastConfig().addConfig("update.answer", this);
    }

    public static abstract class QuestionAnswerCardFragmentDelegate extends BaseAnswerCardFragment.AnswerCardFragmentDelegate {

        /**
         * Typed overload, so the fragment receives the delegate type that the commit click casts
         * to.
         */
        public void delegate(QuestionAnswerCardFragment questionAnswerCardFragment) {
            questionAnswerCardFragment.setDelegate(this);
        }

        /**
         * Each chapter query calls getChapters again, so it should return the same array every
         * time; with three chapters the count is 3 and valid indices run from 0 to 2, while any
         * other index throws ArrayIndexOutOfBoundsException.
         */
        @Override
        public int getChapterCount() {
            return getChapters().length;
        }

        @Override
        public int getQuestionCountInChapter(int index) {
            return getChapters()[index].getQuestionCount();
        }

        @Override
        public String getChapterTitle(int index) {
            return getChapters()[index].getName();
        }

        public abstract void onCommitButtonClicked();

        public abstract Chapter[] getChapters();
    }
}
