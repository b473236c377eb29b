/*
 * Shows the solutions of a submitted exercise one question per pager page, with an answer card, a
 * collect toggle, a display menu and a form for reporting a wrong question. Loading is a chain of
 * bus messages: loadQuestionIds asks for the submitted exercise, its arrival stores the exercise
 * and asks for the report, and the report's arrival builds the exercise wrapper and posts the
 * question ids. The wrapper, built lazily and then cached, maps each pager position to a question
 * and drives the answer card, whose per-question data is built from the report's user answers. The
 * exercise and report are saved as JSON and parsed again in onCreate.
 */
package com.sytatra.tiku.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.exception.ApiException;
import com.edu.android.common.exception.JsonException;
import com.edu.android.common.exception.RequestAbortedException;
import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.phone.Network;
import com.edu.android.common.util.AnimUtils;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.broadcast.intent.BroadcastConfig;
import com.sytatra.tiku.broadcast.intent.DialogCancelIntent;
import com.sytatra.tiku.data.AnswerReport;
import com.sytatra.tiku.data.Chapter;
import com.sytatra.tiku.data.Exercise;
import com.sytatra.tiku.data.ExerciseReport;
import com.sytatra.tiku.data.Keypoint;
import com.sytatra.tiku.data.QuestionWithSolution;
import com.sytatra.tiku.data.Sheet;
import com.sytatra.tiku.fragment.BaseFragment;
import com.sytatra.tiku.fragment.SolutionAnswerCardFragment;
import com.sytatra.tiku.fragment.dialog.ProgressDialogFragment;
import com.sytatra.tiku.logic.ExerciseWrapper;
import com.sytatra.tiku.logic.WrongOnlyExerciseWrapper;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.message.CommonModeChangeMessage;
import com.sytatra.tiku.message.CommonModeChangeMessageType;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.net.handler.PostWrongQuestionHandler;
import com.sytatra.tiku.ui.FbViewPager;
import com.sytatra.tiku.ui.MyCommonPopWindow;
import com.sytatra.tiku.ui.bar.SolutionBar;
import com.sytatra.tiku.ui.question.AnswerItem;
import com.sytatra.tiku.ui.question.QuestionPanel;
import com.sytatra.tiku.ui.question.popupwindow.BigImagePopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.CollectCancelPopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.CollectSucessPopupWindow;
import com.sytatra.tiku.ui.question.popupwindow.SolutionSettingMenuPopupWindow;
import com.sytatra.tiku.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class SolutionActivity extends BaseSolutionActivity implements BroadcastConfig.BroadcastCallback
{

    /**
     * Mode values checked in getExerciseWrapper: the default shows every question, while the
     * wrong-only mode builds a WrongOnlyExerciseWrapper from the exercise and the report.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_WRONG_QUESTION_ONLY = 1;

    /**
     * Category strings sent with a wrong-question report; wrongType holds the selected one.
     */
    public static String WRONG_TYPE_QUESTION = "question";
    public static String WRONG_TYPE_SOLUTION = "solution";
    public static String WRONG_TYPE_OTHER = "other";

    /**
     * Connects the solution bar to this activity; the bar is wired to it in onCreate.
     */
    private SolutionBar.SolutionBarDelegate solutionBarDelegate = new SolutionBar.SolutionBarDelegate()
    {
        @Override
        public boolean isCurrentQuestionCollected()
        {
            // The pager position is used as the question index, the same index the answer card and
            // collect state use.
            int index = viewPager().getCurrentItem();
            return SolutionActivity.this.isQuestionCollected(index);
        }

        @Override
        public void onAnswerCardClick()
        {
            showSingleAnswerCard();
        }

        @Override
        public void onCollectClick(boolean bCollected)
        {
            // The bar is rendered with the new state at once, then the collect state is updated
            // and a short feedback popup is shown.
            solutionBar().render(bCollected);
            collectOrUnCollectQuestion(bCollected);
            if (bCollected)
            {
                showCollectSucessPopupWindow();
            }
            else
            {
                showCollectCancelPopupWindow();
            }
        }

        @Override
        public void onDisplaySettingClick(int posX)
        {
            // posX is not used; the menu position is computed in showMenuPopuWindow.
            showMenuPopuWindow();
        }
    };

    /**
     * Supplies data to the answer card fragment and handles its events; it is attached when the
     * card is added and again when the fragment is restored.
     */
    private SolutionAnswerCardFragment.SolutionAnswerCardFragmentDelegate answerCardDelegate = new SolutionAnswerCardFragment.SolutionAnswerCardFragmentDelegate()
    {
        @Override
        public AnswerItem.AnswerItemData getAnswerItemData(int index)
        {
            return getAnswerData(index);
        }

        @Override
        public Chapter[] getChapters()
        {
            return getExerciseWrapper().getChapters();
        }

        @Override
        public Exercise getExercise()
        {
            return exercise;
        }

        @Override
        public void onAttach()
        {
            AnimUtils.performViewInAnimation(containerSingleAnswerCard(), 1);
        }

        @Override
        public boolean onBackPressed()
        {
            // Removing the card by its tag with an exit animation, and returning true, keeps the
            // back press from going further.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(0, R.anim.view_out_top_down, 0, 0);
            fragmentTransaction.remove(getSupportFragmentManager().findFragmentByTag(SolutionAnswerCardFragment.class.getSimpleName()));
            fragmentTransaction.commit();
            return true;
        }

        @Override
        public void onDettach()
        {

        }

        @Override
        public void onQuestionClicked(int index)
        {
            // The card is closed through the activity's back handling first, and then the pager
            // jumps to the chosen question.
            SolutionActivity.this.onBackPressed();
            L.d(SolutionActivity.this, " press index " + index);
            viewPager().setCurrentItem(index);
        }

        @Override
        public boolean showCloseBar()
        {
            return true;
        }

    };
    /**
     * Pager position saved in onPause and set again in onResume.
     */
    private int currentPageIndex = 0;

    private boolean hasRemainedQuestions = true;

    /**
     * Exercise and report are written when load messages arrive and read by the wrapper and the
     * bar and card callbacks; both stay null until loaded or restored.
     */
    private volatile Exercise exercise;

    private boolean inQuiz;

    /**
     * Per-question answer card data, filled on first use and indexed by pager position.
     */
    private AnswerItem.AnswerItemSolutionData[] answerItemDatas;

    private volatile ExerciseReport report;

    @ViewId(R.id.pager)
    private FbViewPager viewPager;

    /**
     * Built once from exercise and, in wrong-only mode, report, then reused.
     */
    private volatile ExerciseWrapper exerciseWrapper;

    private ViewGroup containerSingleAnswerCard()
    {
        return (ViewGroup) findViewById(R.id.container_single_answer_card);
    }

    @ViewId(R.id.solution_bar)
    private SolutionBar solutionBar;

    private SolutionBar solutionBar()
    {
        return solutionBar;
    }

    /**
     * Adds the answer card over the pager unless it is already shown.
     */
    private void showSingleAnswerCard()
    {
        // The fragment tag is the class's simple name, so a card that is already shown is not
        // added twice.
        if (getSupportFragmentManager().findFragmentByTag(SolutionAnswerCardFragment.class.getSimpleName()) == null)
        {
            SolutionAnswerCardFragment fragment = new SolutionAnswerCardFragment();
            // The delegate must be attached before the fragment is added so its callbacks can
            // reach this activity.
            answerCardDelegate.delegate(fragment);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container_single_answer_card, fragment,
                    SolutionAnswerCardFragment.class.getSimpleName());
            fragmentTransaction.commit();
        }
    }

    /**
     * Builds one entry per wrapper position. For each entry it finds the user's answer to that
     * question by scanning report.userAnswers for the question id. For example, if position 2 maps
     * to question id 57 and the report holds a wrong answer for 57, entry 2 gets STATUS_WRONG.
     * With no matching answer the entry is STATUS_UN_ANSWER. The result is stored in
     * answerItemDatas as well as returned.
     */
    private AnswerItem.AnswerItemSolutionData[] buildAnswerItemDatas()
    {
        answerItemDatas = new AnswerItem.AnswerItemSolutionData[getExerciseWrapper().getQuestionIds().length];
        for (int x = 0; x < answerItemDatas.length; x++)
        {
            // Each entry carries the question's index in the full exercise, not its pager
            // position.
            int j = getQuestionIndex(x);
            answerItemDatas[x] = new AnswerItem.AnswerItemSolutionData(j);
            int id = getExerciseWrapper().getQuestionIds()[x];
            AnswerReport answerReport = null;
            for (AnswerReport ar : report.userAnswers)
            {
                if (ar.questionId == id)
                {
                    answerReport = ar;
                    break;
                }
            }

            int status;
            if (answerReport != null)
            {
                if (answerReport.isCorrect())
                {
                    status = AnswerItem.AnswerItemSolutionData.STATUS_CORRECT;
                }
                else
                {
                    status = AnswerItem.AnswerItemSolutionData.STATUS_WRONG;
                }
            }
            else
            {
                status = AnswerItem.AnswerItemSolutionData.STATUS_UN_ANSWER;
            }
            answerItemDatas[x].setStatus(status);
        }
        return answerItemDatas;
    }

    private AnswerItem.AnswerItemSolutionData getAnswerData(int index)
    {
        // Built on first request only; the report must be loaded by then, since every entry reads
        // it.
        if (answerItemDatas == null)
        {
            buildAnswerItemDatas();
        }
        // The collected mark changes as the user collects or uncollects questions, so it is set
        // again on every call rather than cached.
        boolean bCollected = isQuestionCollected(index);
        answerItemDatas[index].setIsMarked(bCollected);
        return answerItemDatas[index];
    }

    protected int getInitArrayIndex()
    {
        return initArrayIndex;
    }

    @Override
    public void applyTheme()
    {
        getThemePlugin().applyBackgroundColor(viewPager, com.edu.android.common.R.color.bg_question_panel);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_solution;
    }

    private ExerciseWrapper getExerciseWrapper()
    {
        // Returns null while the exercise is not loaded. The first call must come after the report
        // is set, because the wrong-only wrapper takes the report when it is built and the wrapper
        // is then cached.
        if (exerciseWrapper == null)
        {
            if (exercise == null)
            {
                return null;
            }
            if (mode == MODE_DEFAULT)
            {
                exerciseWrapper = new ExerciseWrapper(exercise);
            }
            if (mode == MODE_WRONG_QUESTION_ONLY)
            {
                exerciseWrapper = new WrongOnlyExerciseWrapper(exercise, report);
            }
            // init is run once, right after construction, before the wrapper is returned.
            exerciseWrapper.init();
        }
        return exerciseWrapper;
    }

    // Depth-first search for the keypoint with the given id in the keypoint tree
    private Keypoint searchKeypoint(Keypoint keypoint, int targetId)
    {
        // Each node is checked before its children, so the first match in pre-order is returned; a
        // null children array counts as a leaf and no match anywhere gives null.
        if (Integer.valueOf(keypoint.id).intValue() != targetId)
        {
            if (keypoint.children != null)
            {
                Keypoint[] arrChildKeyPoints = keypoint.children;
                for (int j = 0; j < arrChildKeyPoints.length; j++)
                {
                    Keypoint childKeyPoint = searchKeypoint(arrChildKeyPoints[j], targetId);
                    if (childKeyPoint != null)
                    {
                        return childKeyPoint;
                    }
                }
            }
            return null;
        }
        return keypoint;
    }

    @Override
    protected int getQuestionIndex(int index)
    {
        // Maps a pager position to the question's index in the whole exercise; the two differ when
        // the wrapper shows only some questions.
        return getExerciseWrapper().getOriginalQuestionIndex(index);
    }

    @Override
    protected QuestionPanel.Mode getQuestionPanelMode(int index)
    {
        try
        {
            // Only a solution that the prefetcher already holds is used: correct gives
            // SOLUTION_RIGHT and wrong gives SOLUTION_WRONG.
            QuestionWithSolution questionWithSolution = solutionPrefetcher.tryToGet(index);
            if (questionWithSolution != null)
            {
                return questionWithSolution.isCorrect() ? QuestionPanel.Mode.SOLUTION_RIGHT : QuestionPanel.Mode.SOLUTION_WRONG;
            }
            else
            {
                // With no prefetched solution the activity finishes, yet the plain SOLUTION mode
                // below is still returned; any exception from the prefetcher also falls through to
                // it.
                finish();
            }

        }
        catch (Exception e)
        {
        }

        return QuestionPanel.Mode.SOLUTION;
    }

    @Override
    public String getQuestionTitle()
    {
        return exercise.getSheet().name;
    }

    @Override
    public int getTotalQuestionIndexCount()
    {
        // The question count comes from the wrapper, so in wrong-only mode it covers only the
        // questions that wrapper keeps.
        return getExerciseWrapper().getQuestionIds().length;
    }

    @Override
    protected boolean isOptional(int index)
    {
        return getExerciseWrapper().isOptional(index);
    }

    @Override
    protected boolean isSolutionCollapse(int index)
    {
        return false;
    }

    @Override
    protected void loadQuestionIds()
    {
        // Starts the load chain; the exercise arrives in onEventMainThread as
        // KEY_DATA_LOADED_LOAD_EXERCISE_BY_ID.
        getQuestionLogic().getSubmittedExercise(getCourseId(), exerciseId);
    }

    @Override
    public void onBroadcast(Intent broadcastIntent)
    {
        // Only a cancel coming from the loading dialog that initLoader shows is handled. Pending
        // requests are cancelled before finishing. Every other action goes to the base class, and
        // the action is registered in onCreateBroadcastConfig.
        if (broadcastIntent.getAction().equals("DIALOG_CANCELED"))
        {
            // The cancel must come from the question loading dialog for this activity; cancels
            // from other dialogs are ignored.
            if (new DialogCancelIntent(broadcastIntent).match(this, QuestionActivity.LoadingQuestionDialog.class))
            {
                cancelRequests();
                finish();
            }
        }
        else
        {
            super.onBroadcast(broadcastIntent);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        // A saved bundle means the activity is being recreated, so the loaded exercise and report
        // are parsed back from the JSON written in onSaveInstanceState.
        if (bundle != null)
        {
            try
            {
                exercise = JsonMapper.parseJsonObject(bundle.getString("exercise"), Exercise.class);
                report = JsonMapper.parseJsonObject(bundle.getString("exerciseReport"), ExerciseReport.class);
            }
            catch (JsonException je)
            {
                // On a parse failure the error is logged and the fields stay null, and
                // getExerciseWrapper then returns null.
                L.e(this, je);
            }
        }
        solutionBarDelegate.delegate(solutionBar());
    }

    public BroadcastConfig onCreateBroadcastConfig()
    {
        // Registers this activity as the receiver for the dialog cancel action handled in
        // onBroadcast.
        return super.onCreateBroadcastConfig().addConfig("DIALOG_CANCELED", this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        currentPageIndex = viewPager().getCurrentItem();
    }
    
    @Override
    public void onRestoreFragmentState(BaseFragment baseFragment, Bundle bundle)
    {
    	// A card fragment recreated by the system has no delegate, so the same delegate object is
    	// attached to it again.
    	if(baseFragment instanceof SolutionAnswerCardFragment) {
    		answerCardDelegate.delegate((SolutionAnswerCardFragment)baseFragment);
    	} else {
    		super.onRestoreFragmentState(baseFragment,bundle);
    	}
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        viewPager().setCurrentItem(currentPageIndex);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // State is saved only once both the exercise and the report are loaded.
        if (exercise != null && report != null)
        {
            bundle.putString("exercise", exercise.writeJson());
            bundle.putString("exerciseReport", report.writeJson());
        }
    }

    @Override
    protected void renderSolutionBar()
    {
        solutionBar().render(isQuestionCollected(viewPager().getCurrentItem()));
    }

    @Override
    public boolean showQuestionSource()
    {
        // The question source is hidden for paper, secret paper and hot question sheets and shown
        // for every other sheet type.
        return (exercise.getSheet().type != Sheet.PAPER_SHEET) && (exercise.getSheet().type != Sheet.SECRET_PAPER_SHEET)
                && (exercise.getSheet().type != Sheet.HOT_QUESTION_SHEET);
    }

    protected boolean showShortSource()
    {
        // Unlike showQuestionSource, only paper sheets hide the short source.
        return exercise.getSheet().type != Sheet.PAPER_SHEET;
    }

    protected boolean showUserAnswer()
    {
        return true;
    }

    @Override
    public void onEventMainThread(CommonDataLoadMessage message)
    {
        super.onEventMainThread(message);
        switch (message.type)
        {
            // The exercise is stored before the report is requested, so the wrapper built on the
            // next message has both.
            case KEY_DATA_LOADED_LOAD_EXERCISE_BY_ID:
                exercise = (Exercise) message.get(CommonDataLoadMessage.DATA_KEY);
                getQuestionLogic().getExerciseReport(getCourseId(), exerciseId, false);
                break;
            case KEY_GET_EXERCISE_REPORT_ONSUCCESS:
                report = (ExerciseReport) message.get(CommonDataLoadMessage.DATA_KEY);
                // This is the first wrapper access after the report is set, so a wrong-only
                // wrapper gets the loaded report; the ids it gives are posted on for the base
                // activity to load pages.
                int[] ids = getExerciseWrapper().getQuestionIds();
                CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_QUESTION_IDS)
                        .put(CommonDataLoadMessage.DATA_KEY, ids).post();
                break;
            default:
                break;
        }
    }

    public int getCurrentQuestionId()
    {
        int i = getCurrentArrayIndex();
        // Returns -1 when the current position is not below the prefetcher's size; otherwise it
        // returns the question id at that position.
        return i < solutionPrefetcher.size() ? getQuestionId(i) : -1;
    }

    /**
     * Empty subclass of ProgressDialogFragment.
     */
    public static class LoadingSolutionDialog extends ProgressDialogFragment
    {

    }

    private PopupWindow mCollectSucessPop;
    private CollectSucessPopupWindow mCollectSucessPopupWindow;

    @SuppressLint("InflateParams")
    private void showCollectSucessPopupWindow()
    {
        // 创建弹出式窗口视图
        mCollectSucessPopupWindow = new CollectSucessPopupWindow(this);
        // 创建弹出式窗口对象
        mCollectSucessPop = MyCommonPopWindow.getNewCommonPopWindow(mCollectSucessPopupWindow, false).getPopupWindow();
        // The feedback popup is centred in the window; solution_bar is only the view used to reach
        // the window.
        mCollectSucessPop.showAtLocation(findViewById(R.id.solution_bar), Gravity.CENTER, 0, 0);

        // 让弹出窗口自动关闭
        Handler handler = new Handler();
        // The Runnable captures this local copy, so it dismisses the popup created in this call
        // even if a later click has put a newer popup in the field.
        final PopupWindow collectSucessPop = mCollectSucessPop;
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                collectSucessPop.dismiss();
            }
        }, 700);

    }

    private PopupWindow mCollectCancelPop;
    private CollectCancelPopupWindow mCollectCancelPopupWindow;

    private void showCollectCancelPopupWindow()
    {
        // 创建弹出式窗口视图
        mCollectCancelPopupWindow = new CollectCancelPopupWindow(this);
        // 创建弹出式窗口对象
        mCollectCancelPop = MyCommonPopWindow.getNewCommonPopWindow(mCollectCancelPopupWindow, false).getPopupWindow();
        mCollectCancelPop.showAtLocation(findViewById(R.id.solution_bar), Gravity.CENTER, 0, 0);

        // 让弹出窗口自动关闭
        Handler handler = new Handler();
        // A local copy is captured for the same reason as in showCollectSucessPopupWindow: each
        // timer closes its own popup.
        final PopupWindow collectCancelPop = mCollectCancelPop;
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                collectCancelPop.dismiss();
            }
        }, 700);
    }

    private List<Button> buttonList = new ArrayList<Button>();
    /**
     * Defaults to the question category until the user picks another button in the report form.
     */
    private String wrongType = WRONG_TYPE_QUESTION;
    private View.OnClickListener buttonListOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The buttons act as a single choice: the clicked one gets the checked background and
            // the other two the unchecked one.
            for (Button b : buttonList)
            {
                if (b.getId() == v.getId())
                {
                    b.setBackgroundResource(com.edu.android.common.R.drawable.question_check_wrong_checked);
                }
                else
                {
                    b.setBackgroundResource(com.edu.android.common.R.drawable.question_check_wrong_unchecked);
                }
            }
            // The clicked button's id picks the category sent with the report; an id outside the
            // three leaves wrongType unchanged.
            switch (v.getId())
            {
                case R.id.btn_question_wrong:
                    wrongType = WRONG_TYPE_QUESTION;
                    break;
                case R.id.btn_solution_wrong:
                    wrongType = WRONG_TYPE_SOLUTION;
                    break;
                case R.id.btn_other:
                    wrongType = WRONG_TYPE_OTHER;
                    break;

            }
        }
    };
    private PopupWindow mWrongQuestionPopupWindow = null;
    private void showWrongQuestionPopuWindow() {
    	 
        // 利用layoutInflater获得View
        if (mWrongQuestionPopupWindow == null)
        {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.view_question_check_wrong, null);

            // Full-size width and height with a half-transparent dark background make the form dim
            // and cover the screen.
            mWrongQuestionPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            mWrongQuestionPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(100, 0, 0, 0)));
            // Focusable is needed for the EditText to take keyboard input; outside touches close
            // the popup.
            mWrongQuestionPopupWindow.setFocusable(true);
            mWrongQuestionPopupWindow.setOutsideTouchable(true);

            View vi = mWrongQuestionPopupWindow.getContentView();
            Button btn_question_wrong = (Button) vi.findViewById(R.id.btn_question_wrong);
            btn_question_wrong.setOnClickListener(buttonListOnClickListener);
            Button btn_solution_wrong = (Button) vi.findViewById(R.id.btn_solution_wrong);
            btn_solution_wrong.setOnClickListener(buttonListOnClickListener);
            Button btn_other = (Button) vi.findViewById(R.id.btn_other);
            btn_other.setOnClickListener(buttonListOnClickListener);
            buttonList.add(btn_question_wrong);
            buttonList.add(btn_solution_wrong);
            buttonList.add(btn_other);
            final EditText content_edit_txt = (EditText) vi.findViewById(R.id.content_edit_txt);

            TextView tv_cancle = (TextView) vi.findViewById(R.id.tv_cancle);
            TextView tv_ok = (TextView) vi.findViewById(R.id.tv_ok);

            tv_ok.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The report uses the question on screen at the moment of the click, the
                    // selected category and the typed text, and is sent asynchronously before the
                    // form closes.
                    BaseWebApi.newApi(new PostWrongQuestionHandler(getCurrentQuestionId(), wrongType, content_edit_txt.getText().toString())).asyncCall(getActivity());
                    mWrongQuestionPopupWindow.dismiss();
                }
            });
            tv_cancle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mWrongQuestionPopupWindow.dismiss();
                }
            });
        }

        mWrongQuestionPopupWindow.showAsDropDown(findViewById(R.id.solution_bar));
        // The animation style and background are set again on each showing, and update applies
        // them to the popup that is already visible.
        mWrongQuestionPopupWindow.setAnimationStyle(R.anim.popupwindow);
        ColorDrawable dw = new ColorDrawable(Color.argb(100, 0, 0, 0));
        mWrongQuestionPopupWindow.setBackgroundDrawable(dw);
        mWrongQuestionPopupWindow.update();

    }
    private PopupWindow mBigImagePop;
    private BigImagePopupWindow mBigImagePopupWindow;
    /**
     * A new image popup is built on every call; the field keeps the latest one so
     * ON_BIG_IMAGE_DISMISS can close it.
     */
    private void showBigImagePopupWindow(String url)
    {
        // 创建弹出式窗口视图
        mBigImagePopupWindow = new BigImagePopupWindow(this);
        // 创建弹出式窗口对象
        mBigImagePop = MyCommonPopWindow.getNewCommonPopWindow(mBigImagePopupWindow, true).getPopupWindow();
        mBigImagePop.showAtLocation(findViewById(R.id.solution_bar), Gravity.CENTER, 0, 0);
        // The URL is rendered after the popup is shown.
        mBigImagePopupWindow.render(url);
    }
    private PopupWindow mMenuPop;
    private SolutionSettingMenuPopupWindow mSolutionSettingMenuPopupWindow;
    /**
     * Handles the display menu; the day and night buttons post the same mode-change message, and
     * the three text sizes post the same text-size message.
     */
    private SolutionSettingMenuPopupWindow.SolutionSettingMenuPopupWindowDelegate solutionSettingMenuPopupWindow = new SolutionSettingMenuPopupWindow.SolutionSettingMenuPopupWindowDelegate()
    {
        @Override
        public void onRadioButtonNightClick()
        {
            CommonModeChangeMessage.newMessage(CommonModeChangeMessageType.ON_REFRESH_MODE_CHANGE).post();
        }

        @Override
        public void onRadioButtonDayClick()
        {
            CommonModeChangeMessage.newMessage(CommonModeChangeMessageType.ON_REFRESH_MODE_CHANGE).post();
        }

        @Override
        public void onDisplayListSizeSmallClick()
        {
            CommonModeChangeMessage.newMessage(CommonModeChangeMessageType.ON_QUESTION_CHANGE_TEXT_SIZE).post();
        }

        @Override
        public void onDisplayListSizeNormalClick()
        {
            CommonModeChangeMessage.newMessage(CommonModeChangeMessageType.ON_QUESTION_CHANGE_TEXT_SIZE).post();
        }

        @Override
        public void onDisplayListSizeBigClick()
        {
            CommonModeChangeMessage.newMessage(CommonModeChangeMessageType.ON_QUESTION_CHANGE_TEXT_SIZE).post();
        }

        @Override
        public void onDisplayListShareClick()
        {
            // The menu is closed before sharing, and sharing needs a network connection; without
            // one only a toast is shown.
            mMenuPop.dismiss();
            if (Network.isNetConnected(SolutionActivity.this))
            {
                try
                {
                    // Reads the solution at the current position from the prefetcher; request
                    // failures are printed and nothing is shared.
                    QuestionWithSolution question = solutionPrefetcher.get(getCurrentArrayIndex());
                    if (question != null)
                    {
                        ShareUtils.setWXShareContent(getActivity(), question.share);
                    }
                }
                catch (RequestAbortedException e)
                {
                    e.printStackTrace();
                }
                catch (ApiException e)
                {
                    e.printStackTrace();
                }

            }
            else
            {
                UIUtils.toast(R.string.network_not_available);
            }

        }

        @Override
        public void onDisplayListCheckWrongClick()
        {
            // The menu closes first so the report form is not shown on top of it.
            mMenuPop.dismiss();
            showWrongQuestionPopuWindow();
        }
    };

    private void showMenuPopuWindow()
    {
        // 创建弹出式窗口视图
        if (mMenuPop == null)
        {
            mSolutionSettingMenuPopupWindow = new SolutionSettingMenuPopupWindow(this, solutionSettingMenuPopupWindow);
            // 创建弹出式窗口对象
            mMenuPop = MyCommonPopWindow.getNewCommonPopWindow(mSolutionSettingMenuPopupWindow).getPopupWindow();
        }

        // The screen width is read on each call, so the offset follows the current display.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 在指定锚点视图下方显示弹出窗口
        mMenuPop.showAsDropDown(findViewById(R.id.solution_bar), (int) (dm.widthPixels - dp2px(getResources(), 169f)), 0);
    }

    /**
     * Converts dp to pixels with the display density plus 0.5, the usual rounding offset; the
     * caller truncates the result. For example 169dp at density 3.0 gives 507.5.
     */
    public static float dp2px(Resources resources, float dp)
    {
        final float scale = resources.getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }
    
    @Override
    public void onEventMainThread(CommonUiRefreshMessage message)
    {
        switch (message.type)
        {
            case ON_BIG_IMAGE_SHOW:
                // The image URL travels in the message parameters under DATA_KEY.
                String url =  (String) message.ps.get(CommonUiRefreshMessage.DATA_KEY);
                showBigImagePopupWindow(url);
                break;

            case ON_BIG_IMAGE_DISMISS:
                // The dismiss is skipped when the image popup is no longer showing.
                if(mBigImagePop.isShowing()!=true)return;
                mBigImagePop.dismiss();
                break;

            default:
        }
    }
    @Override
    protected boolean isShowExpandButton()
    {
        return false;
    }
    
}
