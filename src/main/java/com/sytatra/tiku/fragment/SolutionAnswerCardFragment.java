/*
 * Read-only answer card for reviewing solutions. It uses its own layout, reports isSubmitted as
 * true, and themes the container, title and divider with the same colours as the question card,
 * but has no commit button. Its delegate answers chapter count, per-chapter question count and
 * titles from a single getChapters array.
 */
package com.sytatra.tiku.fragment;

import android.view.View;
import android.widget.TextView;

import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Chapter;

public class SolutionAnswerCardFragment extends BaseAnswerCardFragment {
    @ViewId(R.id.container)
    private View container;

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
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_solution_answer_card;
    }

    @Override
    protected boolean isSubmitted() {
        // Returns true so the base card treats the answers as already submitted.
        return true;
    }

    public static abstract class SolutionAnswerCardFragmentDelegate extends BaseAnswerCardFragment.AnswerCardFragmentDelegate {

        public void delegate(SolutionAnswerCardFragment solutionAnswerCardFragment) {
            solutionAnswerCardFragment.setDelegate(this);
        }

        /**
         * Chapter queries index straight into getChapters, so callers must pass an index from 0 to
         * length minus one.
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

        public abstract Chapter[] getChapters();
    }
}
