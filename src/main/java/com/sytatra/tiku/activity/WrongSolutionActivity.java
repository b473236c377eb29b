/*
 * Shows the user's wrong questions one per pager page, all in solution mode, with solutions
 * collapsed. The question ids come from the launching intent's "ids" int array and are posted as a
 * data-loaded message. The solution_bar view forwards its clicks through solutionBarDelegate:
 * collect or uncollect, page seek, a settings menu, and a confirm popup that removes the current
 * question. Removing calls the server, drops the question from solutionPrefetcher and rebuilds the
 * pager, or finishes the activity when it was the last one. The menu also opens a report popup
 * that sends a chosen wrong type and free text for the current question. Big-image popups open and
 * close in response to CommonUiRefreshMessage events handled on the main thread.
 */
package com.sytatra.tiku.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.exception.ApiException;
import com.edu.android.common.exception.RequestAbortedException;
import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.phone.Network;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.broadcast.intent.DecreaseWrongQuestionIntent;
import com.sytatra.tiku.data.QuestionWithSolution;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.message.CommonModeChangeMessage;
import com.sytatra.tiku.message.CommonModeChangeMessageType;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.net.handler.DeleteErrorQuestionHandler;
import com.sytatra.tiku.net.handler.PostWrongQuestionHandler;
import com.sytatra.tiku.ui.MyCommonPopWindow;
import com.sytatra.tiku.ui.bar.WrongSolutionBar;
import com.sytatra.tiku.ui.question.QuestionPanel;
import com.sytatra.tiku.ui.question.popupwindow.BigImagePopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.CollectCancelPopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.CollectSucessPopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.DeleteWrongQuestionPopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.SolutionSettingMenuPopupWindow;
import com.sytatra.tiku.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class WrongSolutionActivity extends BrowseSolutionActivity {
    /**
     * The three report types; wrongType holds one of them and sends it with
     * PostWrongQuestionHandler. They are static but not final.
     */
    public static String WRONG_TYPE_QUESTION = "question";
    public static String WRONG_TYPE_SOLUTION = "solution";
    public static String WRONG_TYPE_OTHER = "other";
    /**
     * The fields come in pairs: a popup content object and the PopupWindow that MyCommonPopWindow
     * builds from it. Only the menu pair and mWrongQuestionPopupWindow are reused; the others are
     * replaced on every show.
     */
    private PopupWindow mBigImagePop;
    private BigImagePopupWindow mBigImagePopupWindow;
    private PopupWindow mCollectCancelPop;
    private CollectCancelPopupWindow mCollectCancelPopupWindow;
    private PopupWindow mCollectSucessPop;
    private CollectSucessPopupWindow mCollectSucessPopupWindow;
    private PopupWindow mDeleteWrongQuestionPop;
    private DeleteWrongQuestionPopupWindow mDeleteWrongQuestionPopupWindow;
    private PopupWindow mMenuPop;
    private SolutionSettingMenuPopupWindow mSolutionSettingMenuPopupWindow;

    /**
     * Builds a new confirm popup on each call and anchors it below the bar. Both delegate buttons
     * dismiss it through mDeleteWrongQuestionPop, so that field must be assigned before the popup
     * is shown.
     */
    @SuppressLint("InflateParams")
    private void showDeleteWrongQuestionPopupWindow() {
        this.mDeleteWrongQuestionPopupWindow = new DeleteWrongQuestionPopupWindow(this,this.deleteWrongQuestionPopupWindowDelegate);
        this.mDeleteWrongQuestionPop = MyCommonPopWindow.getNewCommonPopWindow(this.mDeleteWrongQuestionPopupWindow, true).getPopupWindow();
        this.mDeleteWrongQuestionPop.showAsDropDown(findViewById(R.id.solution_bar));
    }

    protected String getBrowseFromStartTip() {
        return getString(R.string.browse_error_again_tip);
    }

    protected String getBrowseBackTip() {
        return getString(R.string.browse_error_back_tip);
    }

    protected String getBrowseType() {
        return "wrong";
    }

    protected int getLayoutId() {
        return R.layout.activity_wrong_solution;
    }

    protected QuestionPanel.Mode getQuestionPanelMode(int arrayIndex) {
        return QuestionPanel.Mode.SOLUTION;
    }

    /**
     * The title is the keypoint name followed by the error_questions string. String.valueOf turns
     * a null name into the text "null".
     */
    protected String getQuestionTitle() {
        return new StringBuilder(String.valueOf(getKeypoint().name)).append(getString(R.string.error_questions)).toString();
    }

    /**
     * The count is the live size of the prefetcher, so it shrinks as questions are removed in
     * onSaveClick.
     */
    protected int getTotalQuestionIndexCount() {
        return this.solutionPrefetcher.size();
    }

    protected boolean isSolutionCollapse(int arrayIndex) {
        return true;
    }

    /**
     * If the intent has no "ids" extra, getIntArrayExtra returns null, and that null is posted
     * unchanged.
     */
    protected void loadQuestionIds() {
        int[] ids = getIntent().getIntArrayExtra("ids");
        CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_QUESTION_IDS).put(CommonDataLoadMessage.DATA_KEY, ids).post();
    }

    protected boolean needReloadWhenBrowseAgain() {
        return true;
    }

    protected void onBrowseAgain(boolean is_reload) {
        super.onBrowseAgain(is_reload);
    }

    /**
     * Bar clicks reach this activity only after the delegate is attached here, after the base
     * class has run its own onCreate.
     */
    public void onCreate(Bundle savedInsanceState) {
        super.onCreate(savedInsanceState);
        this.solutionBarDelegate.delegate(this.solutionBar);
    }
    @ViewId(R.id.solution_bar)
    private WrongSolutionBar solutionBar;
    private com.sytatra.tiku.ui.bar.WrongSolutionBar.WrongSolutionBarDelegate solutionBarDelegate = new com.sytatra.tiku.ui.bar.WrongSolutionBar.WrongSolutionBarDelegate() {
        public boolean isCurrentQuestionCollected() {
            int arrayIndex = viewPager().getCurrentItem();
            return WrongSolutionActivity.this.isQuestionCollected(arrayIndex);
        }

        public void onBrowseProgressClick(int arrayIndex) {
            WrongSolutionActivity.this.showPageSeekDialog(arrayIndex);
        }

        // The bar is re-rendered with the new state before the collect request, and then a short
        // popup confirms the action for 700 ms.
        public void onCollectClick(boolean collected) {
            WrongSolutionActivity.this.solutionBar.render(collected);
            WrongSolutionActivity.this.collectOrUnCollectQuestion(collected);
            if (collected) {
                WrongSolutionActivity.this.showCollectSucessPopupWindow();
            } else {
                WrongSolutionActivity.this.showCollectCancelPopupWindow();
            }
        }

        public void onDisplaySettingClick(int arrayIndex) {
            WrongSolutionActivity.this.showMenuPopuWindow();
        }

        public void onMarkKnowClicked() {
            WrongSolutionActivity.this.showDeleteWrongQuestionPopupWindow();
        }
    };
    /**
     * onSaveClick reads the current index before starting the request. The local removal does not
     * wait for the server result, so the page is removed even if onFail later shows a toast.
     */
    com.sytatra.tiku.ui.question.popupwindow.DeleteWrongQuestionPopupWindow.DelegateWrongQuestionPopupWindowDelegate deleteWrongQuestionPopupWindowDelegate = new DeleteWrongQuestionPopupWindow.DelegateWrongQuestionPopupWindowDelegate() {
        public void onSaveClick() {
            WrongSolutionActivity.this.mDeleteWrongQuestionPop.dismiss();
            int arrayIndex = viewPager().getCurrentItem();
            BaseWebApi.newApi(new DeleteErrorQuestionHandler(WrongSolutionActivity.this.getCourseId(),WrongSolutionActivity.this.getQuestionId(arrayIndex)) {
                protected void onFail(Throwable e) {
                    L.e(this, e);
                    UIUtils.toast(R.string.operation_failed);
                }

                protected void onSuccess(String value) {
                    // On success, a local broadcast lowers the wrong-question count for the
                    // current keypoint, and a refresh message is posted so that other screens
                    // reload.
                    WrongSolutionActivity.this.mContextDelegate.sendLocalBroadcast(new DecreaseWrongQuestionIntent(Integer.valueOf(WrongSolutionActivity.this.getKeypoint().id).intValue()));
                    UIUtils.toast("错题删除成功");
                    CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_ERROR_EXERCISE_REFRESH).post();
                }
            }).asyncCall(WrongSolutionActivity.this);
            // Removal example: with 3 questions on index 2, one is removed and the size becomes 2;
            // index 2 is greater than 1, so it is clamped to 1, the last page. With a single
            // question, nothing is removed and the activity finishes.
            if (WrongSolutionActivity.this.solutionPrefetcher.size() > 1) {
                WrongSolutionActivity.this.solutionPrefetcher.remove(arrayIndex, QuestionWithSolution.class);
                if (arrayIndex > WrongSolutionActivity.this.solutionPrefetcher.size() - 1) {
                    arrayIndex = WrongSolutionActivity.this.solutionPrefetcher.size() - 1;
                }
                // A new adapter is set, not notified, so that the pager rebuilds its pages from
                // the smaller prefetcher before jumping to the clamped index.
                viewPager().setAdapter(new InnerAdapter(getSupportFragmentManager()));
                viewPager().setCurrentItem(arrayIndex);
                return;
            }
            UIUtils.toast(R.string.no_more_wrong_questions);
            WrongSolutionActivity.this.finish();
        }

        public void onCancelClick() {
            WrongSolutionActivity.this.mDeleteWrongQuestionPop.dismiss();
        }
    };

    /**
     * The bar always reflects the collected state of the page now showing.
     */
    protected void renderSolutionBar() {
        this.solutionBar.render(isQuestionCollected(viewPager().getCurrentItem()));
    }

    protected boolean showUserAnswer() {
        return true;
    }

    protected boolean isShowExpandButton(){
        return true;
    }

    /**
     * Returns -1 when the current index is not below the prefetcher size; for example, index 0
     * with an empty prefetcher gives -1. The report request sends that value as it is.
     */
    public int getCurrentQuestionId(){
        int arrayIndex=getCurrentArrayIndex();
        return arrayIndex <this.solutionPrefetcher.size()?getQuestionId(arrayIndex):-1;
    }

    /**
     * Filled once, when the report popup is first built, with its three type buttons in a fixed
     * order.
     */
    private List<Button>  buttonList=new ArrayList<Button>();
    /**
     * Because the report popup is cached, the selected type persists between showings and is not
     * reset after a report is sent.
     */
    private String wrongType=WRONG_TYPE_QUESTION;
    /**
     * Highlights the clicked button, clears the other two, and then maps the clicked id to a
     * report type. An id outside the three cases leaves wrongType unchanged.
     */
    private View.OnClickListener buttonListOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for(Button b:buttonList){
                if(b.getId()==v.getId()){
                    b.setBackgroundResource(com.edu.android.common.R.drawable.question_check_wrong_checked);
                }else{
                    b.setBackgroundResource(com.edu.android.common.R.drawable.question_check_wrong_unchecked);
                }
            }
            switch(v.getId()){
                case R.id.btn_question_wrong:wrongType=WrongSolutionActivity.WRONG_TYPE_QUESTION;break;
                case R.id.btn_solution_wrong:wrongType=WrongSolutionActivity.WRONG_TYPE_SOLUTION;break;
                case R.id.btn_other:wrongType=WrongSolutionActivity.WRONG_TYPE_OTHER;break;
            }
        }
    };
    /**
     * Built lazily on the first show and reused afterwards, so the typed text and the selected
     * button survive between showings.
     */
    private PopupWindow mWrongQuestionPopupWindow=null;
    private void showWrongQuestionPopuWindow() {
        if (mWrongQuestionPopupWindow==null){
            final View view = LayoutInflater.from(this).inflate(R.layout.view_question_check_wrong, null);
            mWrongQuestionPopupWindow=new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            // Translucent black with alpha 0x64 (100 of 255). A background drawable is needed for
            // outside touches to dismiss the popup.
            mWrongQuestionPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0x64, 0, 0, 0)));
            // Focusable, so that the EditText can take keyboard input and the back key closes the
            // popup.
            mWrongQuestionPopupWindow.setFocusable(true);
            mWrongQuestionPopupWindow.setOutsideTouchable(true);
            final View vi=mWrongQuestionPopupWindow.getContentView();
            Button btn_question_wrong = (Button)vi.findViewById(R.id.btn_question_wrong);
            btn_question_wrong.setOnClickListener(buttonListOnClickListener);
            Button btn_solution_wrong = (Button)vi.findViewById(R.id.btn_solution_wrong);
            btn_solution_wrong.setOnClickListener(buttonListOnClickListener);
            Button btn_other = (Button)vi.findViewById(R.id.btn_other);
            btn_other.setOnClickListener(buttonListOnClickListener);
            buttonList.add(btn_question_wrong);
            buttonList.add(btn_solution_wrong);
            buttonList.add(btn_other);
            final EditText content_edit_txt = (EditText)vi.findViewById(R.id.content_edit_txt);
            TextView tv_cancle = (TextView)vi.findViewById(R.id.tv_cancle);
            TextView tv_ok = (TextView)vi.findViewById(R.id.tv_ok);
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the current question id, the selected type and the typed text. The
                    // text field is not cleared, so reopening the popup shows the previous text.
                    BaseWebApi.newApi(new PostWrongQuestionHandler(getCurrentQuestionId(),wrongType,content_edit_txt
                            .getText().toString())).asyncCall(getActivity());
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

        mWrongQuestionPopupWindow.showAsDropDown(findViewById(R.id.solution_bar));
        mWrongQuestionPopupWindow.setAnimationStyle(R.anim.popupwindow);
        // After every show, the translucent background is set again, and update() applies the
        // change to the window that is already showing.
        ColorDrawable dw = new ColorDrawable(Color.argb(0x64, 0, 0, 0));
        mWrongQuestionPopupWindow.setBackgroundDrawable(dw);
        mWrongQuestionPopupWindow.update();
    }

    /**
     * A new image popup is created on each call, centered in the window, and the URL is rendered
     * only after it is showing.
     */
    private void showBigImagePopupWindow(String url) {
        this.mBigImagePopupWindow = new BigImagePopupWindow(this);
        this.mBigImagePop = MyCommonPopWindow.getNewCommonPopWindow(this.mBigImagePopupWindow, true).getPopupWindow();
        this.mBigImagePop.showAtLocation(findViewById(R.id.solution_bar), Gravity.CENTER, 0, 0);
        this.mBigImagePopupWindow.render(url);
    }

    /**
     * The local final copy makes the delayed dismiss close this exact popup, even if a later click
     * has already replaced mCollectSucessPop within the 700 ms.
     */
    private void showCollectSucessPopupWindow() {
        this.mCollectSucessPopupWindow = new CollectSucessPopupWindow(this);
        this.mCollectSucessPop = MyCommonPopWindow.getNewCommonPopWindow(this.mCollectSucessPopupWindow, true).getPopupWindow();
        this.mCollectSucessPop.showAsDropDown(findViewById(R.id.solution_bar));
        final PopupWindow collectSucessPop = this.mCollectSucessPop;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                collectSucessPop.dismiss();
            }
        }, 700);
    }

    /**
     * Mirrors the success popup: it is shown below the bar and closed 700 ms later through its own
     * captured reference.
     */
    private void showCollectCancelPopupWindow() {
        this.mCollectCancelPopupWindow = new CollectCancelPopupWindow(this);
        this.mCollectCancelPop = MyCommonPopWindow.getNewCommonPopWindow(this.mCollectCancelPopupWindow, true).getPopupWindow();
        this.mCollectCancelPop.showAsDropDown(findViewById(R.id.solution_bar));
        final PopupWindow collectCancelPop = this.mCollectCancelPop;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                collectCancelPop.dismiss();
            }
        }, 700);
    }

    /**
     * The menu is built once and reused. Its x offset right-aligns a menu about 169 dp wide: for a
     * 1080-pixel width at density 3, 169 × 3 + 0.5 = 507.5, so the offset is 572.5, truncated to
     * 572.
     */
    private void showMenuPopuWindow() {
        if (this.mMenuPop == null) {
            this.mSolutionSettingMenuPopupWindow = new SolutionSettingMenuPopupWindow(this, this.wrongSolutionSettingMenuPopupWindow);
            this.mMenuPop = MyCommonPopWindow.getNewCommonPopWindow(this.mSolutionSettingMenuPopupWindow).getPopupWindow();
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.mMenuPop.showAsDropDown(findViewById(R.id.solution_bar), (int) (((float) dm.widthPixels) - dp2px(getResources(), 169)), 0);
    }

    /**
     * Adds 0.5 for rounding but returns a float, so callers that cast to int do the truncation.
     */
    public static float dp2px(Resources resources, float dp) {
        return ((resources.getDisplayMetrics().density * dp) + 0.5f);
    }
    /**
     * Day and night both post the same mode-change message, and all three text sizes post the same
     * size message. None of the messages carries the chosen value.
     */
    private SolutionSettingMenuPopupWindow.SolutionSettingMenuPopupWindowDelegate wrongSolutionSettingMenuPopupWindow = new SolutionSettingMenuPopupWindow.SolutionSettingMenuPopupWindowDelegate() {
        public void onRadioButtonNightClick() {
            CommonModeChangeMessage.newMessage(CommonModeChangeMessageType.ON_REFRESH_MODE_CHANGE).post();
        }

        public void onRadioButtonDayClick() {
            CommonModeChangeMessage.newMessage(CommonModeChangeMessageType.ON_REFRESH_MODE_CHANGE).post();
        }

        public void onDisplayListSizeSmallClick() {
            CommonModeChangeMessage.newMessage(CommonModeChangeMessageType.ON_QUESTION_CHANGE_TEXT_SIZE).post();
        }

        public void onDisplayListSizeNormalClick() {
            CommonModeChangeMessage.newMessage(CommonModeChangeMessageType.ON_QUESTION_CHANGE_TEXT_SIZE).post();
        }

        public void onDisplayListSizeBigClick() {
            CommonModeChangeMessage.newMessage(CommonModeChangeMessageType.ON_QUESTION_CHANGE_TEXT_SIZE).post();
        }

        // The menu closes first. Getting the current question from the prefetcher can throw
        // RequestAbortedException or ApiException; these are only printed, and a null result skips
        // sharing.
        public void onDisplayListShareClick() {
            WrongSolutionActivity.this.mMenuPop.dismiss();
            if (Network.isNetConnected(WrongSolutionActivity.this)) {
                try {
                    QuestionWithSolution questionWithSolution = WrongSolutionActivity.this.solutionPrefetcher.get(WrongSolutionActivity.this.getCurrentArrayIndex());
                    if (questionWithSolution != null) {
                        ShareUtils.setWXShareContent(getActivity(), questionWithSolution.share);
                    }
                } catch (RequestAbortedException e) {
                    e.printStackTrace();
                } catch (ApiException e2) {
                    e2.printStackTrace();
                }
            } else {
                UIUtils.toast(R.string.network_not_available);
            }
        }

		@Override
		public void onDisplayListCheckWrongClick() {
			WrongSolutionActivity.this.mMenuPop.dismiss();
			WrongSolutionActivity.this.showWrongQuestionPopuWindow();
		}
    };

    /**
     * Only the two big-image message types are handled; every other CommonUiRefreshMessage type
     * falls through and is ignored. A dismiss message closes the image popup only while it is
     * showing.
     */
    public void onEventMainThread(CommonUiRefreshMessage message) {
        switch (message.type) {
            case ON_BIG_IMAGE_SHOW:
                String url = (String) message.ps.get(CommonUiRefreshMessage.DATA_KEY);
                showBigImagePopupWindow(url);
                break;
            case ON_BIG_IMAGE_DISMISS:
                if (this.mBigImagePop.isShowing()) {
                    this.mBigImagePop.dismiss();
                    return;
                }
                return;
        }
    }
}
