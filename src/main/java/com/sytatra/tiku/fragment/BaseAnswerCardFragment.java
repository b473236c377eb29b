/*
 * Base fragment for an answer card that shows the exercise sheet name as its title and renders a
 * ChapterAnswerCard. All data and user actions go through an AnswerCardFragmentDelegate, which the
 * host installs with setDelegate or with the delegate's own delegate method. The delegate must be
 * set before onActivityCreated, because initView and the back-press callback use it without a null
 * check. The inner answerCardDelegate passes every query and click from the card view to that
 * delegate. The close bar and its shadow are hidden when the delegate reports that the close bar
 * should not be shown.
 */
package com.sytatra.tiku.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.android.common.R;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.activity.base.TiKuBaseCommonActivity;
import com.sytatra.tiku.broadcast.intent.BroadcastConfig;
import com.sytatra.tiku.data.Exercise;
import com.sytatra.tiku.fragment.base.TiKuBaseFragment;
import com.sytatra.tiku.ui.question.AnswerItem;
import com.sytatra.tiku.ui.question.ChapterAnswerCard;

public abstract class BaseAnswerCardFragment extends TiKuBaseFragment {
    private static final int NUM_COLUMNS = 6;

    @ViewId(R.id.bar_shadow)
    private View barShadow;
    @ViewId(com.sytatra.tiku.architect.R.id.close_bar)
    private View closeBar;
    @ViewId(com.sytatra.tiku.architect.R.id.chapter_answer_card)
    private ChapterAnswerCard chapterAnswerCard;
    @ViewId(R.id.text_title)
    private TextView titleView;

    /**
     * Each method reads the outer delegate field at call time, so whichever
     * AnswerCardFragmentDelegate is current at that moment answers the card's query.
     */
    private ChapterAnswerCard.ChapterAnswerCardDelegate answerCardDelegate = new ChapterAnswerCard.ChapterAnswerCardDelegate() {
        @Override
        public AnswerItem.AnswerItemData getAnswerItemData(int questionIndex) {
            return delegate.getAnswerItemData(questionIndex);
        }

        @Override
        public String getChapterTitle(int chapterIndex) {
            return delegate.getChapterTitle(chapterIndex);
        }

        @Override
        public int getQuestionCountInChapter(int chapterIndex) {
            return delegate.getQuestionCountInChapter(chapterIndex);
        }

        @Override
        public void onQuestionClicked(int questionIndex) {
            delegate.onQuestionClicked(questionIndex);
        }

        @Override
        public boolean showChapterTitle() {
            // Chapter titles are shown only for exercise types 5 and 3; every other type renders
            // the card without them.
            int type = delegate.getExercise().type;
            return type == 5 || type == 3;
        }
    };

    protected AnswerCardFragmentDelegate delegate;

    protected abstract int getLayoutId();

    protected abstract boolean isSubmitted();

    protected void initView() {
        titleView.setText(delegate.getExercise().getSheet().name);
        // The forwarding adapter is handed to the card view before renderAnswerCard runs, so the
        // card can ask for titles, counts and items while it renders.
        answerCardDelegate.delegate(chapterAnswerCard);
        renderAnswerCard();
        if (!delegate.showCloseBar()) {
            UIUtils.hideView(closeBar);
            UIUtils.hideView(barShadow);
        }
    }


    @Override
    protected View innerCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Back presses in the host activity are routed to the delegate, and the delegate's boolean
        // result is returned to the activity.
        mContextDelegate.registerOnBackPressedCallback(new TiKuBaseCommonActivity.OnBackPressedCallback() {
            @Override
            public boolean onBackPressed() {
                return delegate.onBackPressed();
            }
        });
    }

    @Override
    public void onBroadcast(Intent intent) {
        String action = intent.getAction();
        // The update.collect broadcast is consumed here with no action and is not passed on to the
        // superclass.
        if (action.equals("update.collect")) {
        } else {
            super.onBroadcast(intent);
        }
    }

    @Override
    public BroadcastConfig onCreateBroadcastConfig() {
        // Adds update.collect to the parent configuration; otherwise this fragment's onBroadcast
        // would not receive that action.
        return super.onCreateBroadcastConfig().addConfig("update.collect", this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach can run before setDelegate is called, so the delegate is notified only if it is
        // already set.
        if (delegate != null) {
            delegate.onAttach();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (delegate != null) {
            delegate.onDettach();
        }
    }

    protected void renderAnswerCard() {
        Log.w("test_1", "---->updateAnswer（）时发送广播 这里接收 renderAnswerCard");
        // Passes the chapter count from the delegate together with the fixed column count
        // NUM_COLUMNS (6).
        chapterAnswerCard.render(delegate.getChapterCount(), NUM_COLUMNS);
    }

    public void setDelegate(AnswerCardFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Contract the host implements to supply answer-card data. delegate(fragment) installs this
     * object on the given fragment.
     */
    public static abstract class AnswerCardFragmentDelegate {
        public void delegate(BaseAnswerCardFragment fragment) {
            fragment.setDelegate(this);
        }

        public abstract AnswerItem.AnswerItemData getAnswerItemData(int questionIndex);

        public abstract int getChapterCount();

        public abstract String getChapterTitle(int chapterIndex);

        public abstract int getQuestionCountInChapter(int chapterIndex);

        public abstract void onQuestionClicked(int questionIndex);

        public abstract boolean onBackPressed();

        public abstract void onAttach();

        public abstract void onDettach();

        public abstract Exercise getExercise();

        public abstract boolean showCloseBar();
    }
}
