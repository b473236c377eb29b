/*
 * Shows a pager of questions with their solutions, always in solution mode, by overriding the
 * template hooks of BrowseSolutionActivity; question ids come from the launching intent and are
 * handed on through a posted data-loaded message. A CollectSolutionBar delegate turns bar taps
 * into collect/uncollect calls, short confirmation popups, a page-seek dialog or a settings menu.
 * The menu's delegate posts mode-change messages, shares the current question or opens a lazily
 * built popup that reports an error in the current question through PostWrongQuestionHandler. A
 * big-image popup is opened and closed from CommonUiRefreshMessage events.
 */
package com.sytatra.tiku.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.edu.android.common.R;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.exception.ApiException;
import com.edu.android.common.exception.RequestAbortedException;
import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.phone.Network;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.data.QuestionWithSolution;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.message.CommonModeChangeMessage;
import com.sytatra.tiku.message.CommonModeChangeMessageType;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.net.handler.PostWrongQuestionHandler;
import com.sytatra.tiku.ui.MyCommonPopWindow;
import com.sytatra.tiku.ui.bar.CollectSolutionBar;
import com.sytatra.tiku.ui.question.QuestionPanel;
import com.sytatra.tiku.ui.question.popupwindow.BigImagePopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.CollectCancelPopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.CollectSucessPopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.SolutionSettingMenuPopupWindow;
import com.sytatra.tiku.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the inflate call with a null root in showWrongQuestionPopuWindow.
 */
@SuppressLint("InflateParams")
public class CollectSolutionActivity extends BrowseSolutionActivity {

    /**
     * These three strings are the only values wrongType takes, and whichever is selected is sent
     * as the report type to PostWrongQuestionHandler.
     */
    public static String WRONG_TYPE_QUESTION = "question";
    public static String WRONG_TYPE_SOLUTION = "solution";
    public static String WRONG_TYPE_OTHER = "other";
    private PopupWindow mBigImagePop;
    private BigImagePopupWindow mBigImagePopupWindow;

    private PopupWindow mCollectCancelPop;
    private CollectCancelPopupWindow mCollectCancelPopupWindow;

    private PopupWindow mCollectSucessPop;
    private CollectSucessPopupWindow mCollectSucessPopupWindow;
    private PopupWindow mMenuPop;
    private SolutionSettingMenuPopupWindow mSolutionSettingMenuPopupWindow;
    @ViewId(com.sytatra.tiku.architect.R.id.solution_bar)
    private CollectSolutionBar solutionBar;
    /**
     * Bridges the bar's callbacks to this activity; it is attached to solutionBar in onCreate.
     */
    private CollectSolutionBar.CollectSolutionBarDelegate solutionBarDelegate = new CollectSolutionBar.CollectSolutionBarDelegate() {

        @Override
        public boolean isCurrentQuestionCollected() {
            // The bar asks about the pager's current item, so the collected icon follows whichever
            // page is visible.
            int index = viewPager().getCurrentItem();
            return isQuestionCollected(index);

        }

        @Override
        public void onBrowseProgressClick(int posX) {
            showPageSeekDialog(posX);

        }

        @Override
        public void onCollectClick(boolean bCollected) {
            // The bar is redrawn with the requested state first, then the inherited
            // collectOrUnCollectQuestion is called with the same flag, and the sliding view is
            // refreshed before the matching confirmation popup appears.
            solutionBar.render(bCollected);
            collectOrUnCollectQuestion(bCollected);
            renderSlidingViewIfNeeded();

            if (bCollected) {
                showCollectSucessPopupWindow();
            } else {
                showCollectCancelPopupWindow();
            }

        }

        @Override
        public void onDisplaySettingClick(int index) {
            showMenuPopuWindow();
        }

    };

    /**
     * Redraws the sliding view only when needShowSlidingMenu allows it for the current array index
     * and the view has been created; otherwise it does nothing.
     */
    private void renderSlidingViewIfNeeded() {
        int index = getCurrentArrayIndex();
        if (needShowSlidingMenu(index)) {
            if (slidingView != null) {
                renderSlidingView();
            }
        }
    }

    @Override
    protected String getBrowseFromStartTip() {
        return getString(com.sytatra.tiku.architect.R.string.browse_collect_again_tip);
    }

    @Override
    protected String getBrowseBackTip() {
        return getString(com.sytatra.tiku.architect.R.string.browse_collect_back_tip);
    }

    @Override
    protected String getBrowseType() {
        return "collect";
    }

    @Override
    protected int getLayoutId() {
        return com.sytatra.tiku.architect.R.layout.activity_collect_solution;
    }


    @Override
    protected String getQuestionEmptyTip() {
        return getString(com.sytatra.tiku.architect.R.string.tip_no_more_collect_questions);
    }

    @Override
    protected QuestionPanel.Mode getQuestionPanelMode(int index) {
        return QuestionPanel.Mode.SOLUTION;
    }

    @Override
    protected String getQuestionTitle() {
        // When the keypoint has no name the title is empty, not the collect suffix alone.
        return getKeypoint().name != null ? getKeypoint().name + getString(com.sytatra.tiku.architect.R.string.collect) : "";
    }

    @Override
    protected int getTotalQuestionIndexCount() {
        // The total equals the prefetcher's size, so the count covers only the ids already known
        // to it.
        return solutionPrefetcher.size();
    }

    /**
     * Returns true for every index, so solutions start collapsed on each page.
     */
    @Override
    protected boolean isSolutionCollapse(int index) {
        return true;
    }

    @Override
    protected void loadQuestionIds() {
        // The ids array is posted unchanged; if the intent has no "ids" extra the message carries
        // null.
        int[] ids = getIntent().getIntArrayExtra("ids");
        CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_QUESTION_IDS).put(CommonDataLoadMessage.DATA_KEY, ids).post();
    }

    @Override
    protected boolean needReloadWhenBrowseAgain() {
        return true;
    }

    @Override
    public void onBroadcast(Intent broadcastIntent) {
        // An "update.collect" broadcast refreshes the sliding view before the base class handles
        // the same intent.
        if(broadcastIntent.getAction().equals("update.collect")){
            renderSlidingViewIfNeeded();
        }
        super.onBroadcast(broadcastIntent);
    }

    @Override
    protected void onBrowseAgain(boolean bAgain) {
        super.onBrowseAgain(bAgain);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // solutionBar is read here, so it must already be set when super.onCreate returns.
        solutionBarDelegate.delegate(solutionBar);
    }

    @Override
    protected void renderSlidingView() {
        super.renderSlidingView();
    }

    @Override
    protected void renderSolutionBar() {
        // Uses the pager's current item, the same index the delegate uses for
        // isCurrentQuestionCollected.
        solutionBar.render(isQuestionCollected(viewPager().getCurrentItem()));
    }

    @Override
    protected boolean showQuestionSource() {
        return true;
    }

    @Override
    protected boolean showUserAnswer() {
        return true;
    }

    public int getCurrentQuestionId() {
        int i = getCurrentArrayIndex();
        // Returns -1 when the index is past the prefetched range; for example, with 5 prefetched
        // questions and index 5 the result is -1.
        return i < solutionPrefetcher.size() ? getQuestionId(i) : -1;
    }

    /**
     * Filled once, when the report popup is first built, so it holds exactly the popup's three
     * type buttons.
     */
    private List<Button> buttonList = new ArrayList<Button>();
    /**
     * Starts as the question type; because the popup is reused, a later choice stays selected
     * across shows.
     */
    private String wrongType = WRONG_TYPE_QUESTION;
    private View.OnClickListener buttonListOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts like a radio group: the tapped button gets the checked background and each
            // other button gets the unchecked one.
            for (Button b : buttonList) {
                if (b.getId() == v.getId()) {
                    b.setBackgroundResource(R.drawable.question_check_wrong_checked);
                } else {
                    b.setBackgroundResource(R.drawable.question_check_wrong_unchecked);
                }

            }

            // Maps the tapped button to a report type; an id outside the three cases leaves
            // wrongType unchanged.
            switch (v.getId()){
                case com.sytatra.tiku.architect.R.id.btn_question_wrong:
                    wrongType = WRONG_TYPE_QUESTION;
                    break;
                case com.sytatra.tiku.architect.R.id.btn_solution_wrong:
                    wrongType = WRONG_TYPE_SOLUTION;
                    break;
                case com.sytatra.tiku.architect.R.id.btn_other:
                    wrongType = WRONG_TYPE_OTHER;
                    break;
            }
        }
    };


    private PopupWindow mWrongQuestionPopupWindow = null;
    /**
     * The popup is built only on the first call and reused afterwards, so the typed text and the
     * selected type survive between shows.
     */
    private void showWrongQuestionPopuWindow() {
        if (mWrongQuestionPopupWindow == null) {
            View view = LayoutInflater.from(this).inflate(com.sytatra.tiku.architect.R.layout.view_question_check_wrong, null);
            mWrongQuestionPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Alpha 100 of 255 over black gives a translucent dimming layer across the full-screen
            // popup.
            mWrongQuestionPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(100, 0, 0, 0)));
            mWrongQuestionPopupWindow.setFocusable(true);
            mWrongQuestionPopupWindow.setOutsideTouchable(true);

            View vi = mWrongQuestionPopupWindow.getContentView();
            Button btn_question_wrong = (Button) vi.findViewById(com.sytatra.tiku.architect.R.id.btn_question_wrong);
            btn_question_wrong.setOnClickListener(buttonListOnClickListener);

            Button btn_solution_wrong = (Button) vi.findViewById(com.sytatra.tiku.architect.R.id.btn_solution_wrong);
            btn_solution_wrong.setOnClickListener(buttonListOnClickListener);

            Button btn_other = (Button) vi.findViewById(com.sytatra.tiku.architect.R.id.btn_other);
            btn_other.setOnClickListener(buttonListOnClickListener);

            buttonList.add(btn_question_wrong);
            buttonList.add(btn_solution_wrong);
            buttonList.add(btn_other);


            final EditText content_edit_txt = (EditText) vi.findViewById(com.sytatra.tiku.architect.R.id.content_edit_txt);

            TextView tv_cancle = (TextView) vi.findViewById(com.sytatra.tiku.architect.R.id.tv_cancle);
            TextView tv_ok = (TextView) vi.findViewById(com.sytatra.tiku.architect.R.id.tv_ok);

            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The question id is read at the moment OK is pressed, so it matches the page
                    // then visible; the request runs asynchronously and the popup closes without
                    // waiting for its result.
                    BaseWebApi.newApi(new PostWrongQuestionHandler(getCurrentQuestionId(), wrongType, content_edit_txt.getText().toString())).asyncCall(getActivity());
                    mWrongQuestionPopupWindow.dismiss();
                }
            });

            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWrongQuestionPopupWindow.dismiss();
                }
            });


        }
        // Anchored below the solution bar; the animation style is applied after the popup is
        // already showing.
        mWrongQuestionPopupWindow.showAsDropDown(findViewById(com.sytatra.tiku.architect.R.id.solution_bar));
        mWrongQuestionPopupWindow.setAnimationStyle(com.sytatra.tiku.architect.R.anim.popupwindow);
        // The dim background from creation is set again on every show, so each display uses the
        // dimmed colour.
        ColorDrawable dw = new ColorDrawable(Color.argb(100, 0, 0, 0));
        mWrongQuestionPopupWindow.setBackgroundDrawable(dw);
        mWrongQuestionPopupWindow.update();
    }

    private void showCollectSucessPopupWindow() {
        // A new popup object is created on every collect, replacing the previous field values.
        mCollectSucessPopupWindow = new CollectSucessPopupWindow(this);
        mCollectSucessPop = MyCommonPopWindow.getNewCommonPopWindow(mCollectSucessPopupWindow, true).getPopupWindow();
        mCollectSucessPop.showAsDropDown(findViewById(com.sytatra.tiku.architect.R.id.solution_bar));

        // The confirmation closes itself after 700 ms.
        final PopupWindow collectSucessPop = mCollectSucessPop;
        // The timer dismisses the local copy, so a newer popup stored in the field later is not
        // the one closed by this runnable; the Handler posts to the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                collectSucessPop.dismiss();
            }
        }, 700);
    }

    private void showCollectCancelPopupWindow() {
        mCollectCancelPopupWindow = new CollectCancelPopupWindow(this);
        mCollectCancelPop = MyCommonPopWindow.getNewCommonPopWindow(mCollectCancelPopupWindow, true).getPopupWindow();
        mCollectCancelPop.showAsDropDown(findViewById(com.sytatra.tiku.architect.R.id.solution_bar));

        // Same pattern as the success popup: the captured instance is dismissed after 700 ms even
        // if the field has been replaced since.
        final PopupWindow collectCancelPop = mCollectCancelPop;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                collectCancelPop.dismiss();
            }
        }, 700);
    }

    private void showBigImagePopupWindow(String url) {
        // A fresh popup is built for each image and centered on the window through the solution
        // bar's window token.
        mBigImagePopupWindow = new BigImagePopupWindow(this);

        mBigImagePop = MyCommonPopWindow.getNewCommonPopWindow(mBigImagePopupWindow, true).getPopupWindow();
        mBigImagePop.showAtLocation(findViewById(com.sytatra.tiku.architect.R.id.solution_bar), Gravity.CENTER, 0, 0);
        // The URL is rendered only after the popup is shown.
        mBigImagePopupWindow.render(url);
    }

    private void showMenuPopuWindow() {
        // The menu popup is built once and reused; its delegate is the field defined below.
        if (mMenuPop == null) {
            mSolutionSettingMenuPopupWindow = new SolutionSettingMenuPopupWindow(this, wrongSolutionSettingMenuPopupWindow);
            mMenuPop = MyCommonPopWindow.getNewCommonPopWindow(mSolutionSettingMenuPopupWindow).getPopupWindow();
        }

        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The x offset places the menu near the right edge: on a 1080 px wide screen at density 3,
        // 1080 - (169 × 3 + 0.5) = 572.5, cast to 572.
        mMenuPop.showAsDropDown(findViewById(com.sytatra.tiku.architect.R.id.solution_bar), (int) (dm.widthPixels - dp2px(getResources(), 169)), 0);
    }


    /**
     * Adds 0.5 so that a later cast to int rounds to nearest; for example, 10 dp at density 1.5
     * gives 15.5, which truncates to 15.
     */
    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        return dp * scale + 0.5f;

    }

    /**
     * Night and day both post the same refresh-mode message, and all three size choices post the
     * same text-size message; none of these messages carries the chosen value.
     */
    private SolutionSettingMenuPopupWindow.SolutionSettingMenuPopupWindowDelegate wrongSolutionSettingMenuPopupWindow = new SolutionSettingMenuPopupWindow.SolutionSettingMenuPopupWindowDelegate() {
        @Override
        public void onRadioButtonNightClick() {
            CommonModeChangeMessage.newMessage(CommonModeChangeMessageType.ON_REFRESH_MODE_CHANGE).post();
        }

        @Override
        public void onRadioButtonDayClick() {
            CommonModeChangeMessage.newMessage(CommonModeChangeMessageType.ON_REFRESH_MODE_CHANGE).post();
        }

        @Override
        public void onDisplayListSizeNormalClick() {
            CommonModeChangeMessage.newMessage(CommonModeChangeMessageType.ON_QUESTION_CHANGE_TEXT_SIZE).post();
        }

        @Override
        public void onDisplayListSizeSmallClick() {
            CommonModeChangeMessage.newMessage(CommonModeChangeMessageType.ON_QUESTION_CHANGE_TEXT_SIZE).post();
        }

        @Override
        public void onDisplayListSizeBigClick() {
            CommonModeChangeMessage.newMessage(CommonModeChangeMessageType.ON_QUESTION_CHANGE_TEXT_SIZE).post();
        }

        @Override
        public void onDisplayListShareClick() {
            // The menu is closed before the network check, so it disappears whether or not sharing
            // goes ahead.
            mMenuPop.dismiss();

            if (Network.isNetConnected(CollectSolutionActivity.this)) {
                try {
                    // Fetching from the prefetcher can throw RequestAbortedException or
                    // ApiException; either one is only printed, and nothing is shared.
                    QuestionWithSolution question = solutionPrefetcher.get(getCurrentArrayIndex());
                    if (question != null) {
                        // A null entry for the current index skips sharing without any message to
                        // the user.
                        ShareUtils.setWXShareContent(getActivity(), question.share);
                    }
                } catch (RequestAbortedException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }

            } else {
                // Without a network connection only a toast is shown and the prefetcher is not
                // asked.
                UIUtils.toast(com.sytatra.tiku.architect.R.string.network_not_available);
            }

        }

        @Override
        public void onDisplayListCheckWrongClick() {
            // The menu is dismissed before the report popup opens, so the two are never shown
            // together.
            mMenuPop.dismiss();
            showWrongQuestionPopuWindow();
        }


    };

    @Override
    public void onEventMainThread(CommonUiRefreshMessage message) {
        // The show message carries the image URL under DATA_KEY; any other message type is ignored
        // here.
        switch (message.type) {
            case ON_BIG_IMAGE_SHOW:
                String url = (String) message.ps.get(CommonUiRefreshMessage.DATA_KEY);
                showBigImagePopupWindow(url);
                break;
            case ON_BIG_IMAGE_DISMISS:
                // Dismisses only when the big-image popup is currently showing.
                if (mBigImagePop.isShowing()) {
                    mBigImagePop.dismiss();
                }
                break;
        }
    }

    @Override
    protected boolean isShowExpandButton() {
        // Returns true, so the expand button is always shown on this screen.
        return true;
    }
}
