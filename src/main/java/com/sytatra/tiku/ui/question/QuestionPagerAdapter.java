/*
 * Lays out the pages of a question pager: an optional chapter tip page before the first question
 * of each chapter, one page per question, and a final answer card page. The constructor asks the
 * delegate for the exercise once, then builds an ordered PageInfo array and a map from question
 * index to pager position. getCount, getItem and the type and index queries all read that fixed
 * array. getItem creates a fresh fragment for the page's type and wires question and answer card
 * fragments to the delegate's sub-delegates.
 */
package com.sytatra.tiku.ui.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.edu.android.common.font.FontPlugin;
import com.google.common.collect.Maps;
import com.sytatra.tiku.broadcast.intent.BroadcastConfig;
import com.sytatra.tiku.data.Chapter;
import com.sytatra.tiku.data.Sheet;
import com.sytatra.tiku.fragment.BaseAnswerCardFragment;
import com.sytatra.tiku.fragment.BaseQuestionFragment;
import com.sytatra.tiku.fragment.QuestionAnswerCardFragment;
import com.sytatra.tiku.fragment.TextTipFragment;
import com.sytatra.tiku.fragment.TiKuQuestionFragment;
import com.sytatra.tiku.logic.ExerciseWrapper;
import com.sytatra.tiku.misc.BaseFragmentPagerAdapter;
import com.sytatra.tiku.ui.ITextResizable;
import com.sytatra.tiku.util.SheetUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public class QuestionPagerAdapter extends BaseFragmentPagerAdapter {

    /**
     * Pages in display order. It is built once in the constructor and never rebuilt, so it is the
     * single source for count, type and index lookups.
     */
    private PageInfo[] pageInfoArray;
    private QuestionPagerAdapterDelegate delegate;
    /**
     * Maps a question's array index to its pager position. It is filled in the same pass as
     * pageInfoArray.
     */
    private Map<Integer, Integer> indexMap;

    /**
     * a place holder of chapter tip
     */
    public static class ChapterTipFragment
            extends TextTipFragment
            implements
            ITextResizable {

        /**
         * Returns the subclass instance typed as TextTipFragment, so callers get a tip that also
         * resizes its text.
         */
        public static TextTipFragment newInstance(String title, String desc) {
            return ChapterTipFragment.newInstance_2(title, desc);
        }

        /**
         * Title and desc go into the argument bundle, which the framework keeps when it recreates
         * the fragment.
         */
        public static ChapterTipFragment newInstance_2(String title, String desc) {
            ChapterTipFragment fragment = new ChapterTipFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("desc", desc);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void adjustFontSize(final int size) {
            getTitleView().setTextSize(size);
            getDescView().setTextSize(size);
        }

        @Override
        protected View innerCreateView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {
            // Font size is applied only after the superclass has built the view, because
            // adjustFontSize reaches the title and description views. This way the tip opens at
            // FontPlugin's current size instead of waiting for a broadcast.
            View view = super.innerCreateView(inflater, container, savedInstanceState);
            adjustFontSize(FontPlugin.getInstance().getSize());
            return view;
        }

        @Override
        public void onBroadcast(Intent intent) {
            String action = intent.getAction();
            // Only the text size action is handled here; every other action goes to the
            // superclass.
            if (action.equals("update.text.size")) {
                adjustFontSize(FontPlugin.getInstance().getSize());
            } else {
                super.onBroadcast(intent);
            }
        }

        @Override
        public BroadcastConfig onCreateBroadcastConfig() {
            // Adds the text size action to the superclass's broadcast config so that onBroadcast
            // receives it.
            return super.onCreateBroadcastConfig().addConfig("update.text.size", this);
        }
    }

    /**
     * Describes one pager page. For Chapter pages, index is the chapter index; for Question pages,
     * it is the position in the question id array; for the answer card, it is always 0.
     */
    private static class PageInfo {

        private PageType type;
        private int index;

        public PageInfo(PageType type, int index) {
            this.type = type;
            this.index = index;
        }
    }

    private enum PageType {
        Chapter, Question, Answercard
    }

    public interface QuestionPagerAdapterDelegate {

        ExerciseWrapper getExerciseWrapper();

        TiKuQuestionFragment.QuestionFragmentDelegate getQuestionFragmentDelegate();

        BaseAnswerCardFragment.AnswerCardFragmentDelegate getAnswerCardFragmentDelegate();
    }

    public QuestionPagerAdapter(FragmentManager fm,
                                QuestionPagerAdapterDelegate delegate) {
        super(fm);
        this.delegate = delegate;
        // The array is built eagerly, so the delegate must already return a ready exercise wrapper
        // when the adapter is constructed.
        buildPageInfoArray();
    }

    /**
     * @param questionIndex 题号
     */
    public int arrayToPageIndex(int questionIndex) {
        // This is the inverse of pageToArrayIndex; with the sample layout in buildPageInfoArray,
        // question 2 maps to page 4. An index with no entry makes get return null, and the
        // unboxing then throws NullPointerException.
        return indexMap.get(questionIndex);
    }

    @Override
    public int getCount() {
        return pageInfoArray.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be in 0 to getCount() - 1. Chapter pages yield a tip fragment, the answer
        // card yields a card fragment, and any other page is treated as a question.
        PageInfo pageInfo = pageInfoArray[position];
        return pageInfo.type == PageType.Chapter ? newChapterTipFragment(pageInfo.index) :
                pageInfo.type == PageType.Answercard ? newAnswercardFragment() :
                        newQuestionFragment(pageInfo.index);
    }

    public boolean isAnswercardType(int position) {
        return pageInfoArray[position].type == PageType.Answercard;
    }

    public boolean isChapterType(int position) {
        return pageInfoArray[position].type == PageType.Chapter;
    }

    public boolean isQuestionType(int position) {
        return pageInfoArray[position].type == PageType.Question;
    }

    /**
     * @param pagerIndex viewpager中的index
     * @return -1 若当前不是question的类别
     */
    public int pageToArrayIndex(int pagerIndex) {
        // With the sample layout in buildPageInfoArray, page 4 returns 2, while page 3, a chapter
        // tip, returns -1.
        return pageInfoArray[pagerIndex].type == PageType.Question ? pageInfoArray[pagerIndex].index
                : -1;
    }

    private void buildPageInfoArray() {
        ExerciseWrapper exerciseWrapper = delegate.getExerciseWrapper();

        Sheet sheet = exerciseWrapper.getExercise().getSheet();
        int[] arrQuestionIds = exerciseWrapper.getQuestionIds();

        // Chapter tips appear only when the sheet type allows chapter info and the sheet has more
        // than one chapter.
        boolean displayChapterTip = SheetUtils.showChapterInfo(sheet.type)
                && sheet.chapters.length > 1;
        ArrayList<PageInfo> pageInfos = new ArrayList<PageInfo>();
        indexMap = Maps.newHashMap();
        // Records which chapters already have a tip page, so each chapter gets one tip at its
        // first question even if its questions are not contiguous.
        HashSet<Integer> set = new HashSet<Integer>();
        // Example: with tips on, three questions whose chapter indexes come back as 0, 0, 1 give
        // the pages Chapter 0, Q0, Q1, Chapter 1, Q2, Answercard, and an indexMap of 0→1, 1→2,
        // 2→4.
        for (int i = 0; i < arrQuestionIds.length; i++) {
            int newChapterIndex = SheetUtils.getChapterIndex(exerciseWrapper.getChapters(), i);
            if (displayChapterTip && !set.contains(newChapterIndex)) {
                set.add(newChapterIndex);
                pageInfos.add(new PageInfo(PageType.Chapter, newChapterIndex));
            }

            pageInfos.add(new PageInfo(PageType.Question, i));
            // The question page was just appended, so its pager position is the last index of the
            // list.
            indexMap.put(i, pageInfos.size() - 1);
        }

        // The answer card is always the final page, so even with no questions the pager has one
        // page.
        pageInfos.add(new PageInfo(PageType.Answercard, 0));

        pageInfoArray = pageInfos.toArray(new PageInfo[pageInfos.size()]);
    }

    private QuestionAnswerCardFragment newAnswercardFragment() {
        QuestionAnswerCardFragment fragment = new QuestionAnswerCardFragment();
        // The answer card delegate configures the new fragment before it is returned.
        delegate.getAnswerCardFragmentDelegate().delegate(fragment);
        return fragment;
    }

    private ChapterTipFragment newChapterTipFragment(int chapterIndex) {
        // The chapter index stored in PageInfo is used to index the wrapper's chapter array.
        Chapter chapter = delegate.getExerciseWrapper().getChapters()[chapterIndex];
        return ChapterTipFragment.newInstance_2(chapter.getName(), chapter.desc);
    }

    private BaseQuestionFragment<?> newQuestionFragment(int arrayIndex) {
        return TiKuQuestionFragment
                .newInstance(arrayIndex, delegate.getQuestionFragmentDelegate());
    }
}
