/*
 * Fills the quick-practice report header from an ExerciseReport and animates its score on an arc.
 * render fills the name, time, count and accuracy views and starts the arc animation. It then
 * attaches the delegate to the embedded answer card, renders the card, and hides the tree title
 * when the report has no point statistics. The arc animation is a Handler loop that reposts itself
 * every 10 ms, advancing progress by 10 each time. It ends by scaling in the correct, wrong and
 * unanswered counts one second apart. Views are bound by Injector in init, so render and
 * applyTheme rely on init having run.
 */
package com.sytatra.tiku.ui.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.theme.IThemable;
import com.edu.android.common.util.CollectionUtils;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.ExerciseReport;
import com.sytatra.tiku.ui.container.BaseLinearLayout;
import com.sytatra.tiku.ui.treeview.TreeViewList;

import java.text.SimpleDateFormat;

@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class QuickPaperReportHeader extends BaseLinearLayout implements IThemable{
    @ViewId(R.id.arc_progress)
    private ReportArcProgress mProgress;
    @ViewId(R.id.report_wrong_count)
    private TextView mReportWrongCount;
    @ViewId(R.id.report_correct_count)
    private TextView mReportCorrectCount;
    @ViewId(R.id.report_unanswer_count)
    private TextView mUnanswerCount;
    @ViewId(R.id.tv_arcprogress)
    private TextView mArcProgress;
    @ViewId(R.id.tv_title)
    private TextView mExerciseTitle;
    @ViewId(R.id.divider)
    private View divider;
    @ViewId(R.id.rl_report_panel)
    private RelativeLayout rl_report_panel;
    @ViewId(R.id.tv_correct_percent)
    private TextView correctPercent;
    @ViewId(R.id.tv_question_count)
    private TextView questionCount;
    @ViewId(R.id.divider_three)
    private View divider_three;
    @ViewId(R.id.divider_four)
    private View divider_four;
    @ViewId(R.id.ex_view_group)
    private View exViewGroup;
    @ViewId(R.id.divider_top)
    private View divider_top;
    @ViewId(R.id.v_white_area)
    private View v_white_area;
    @ViewId(R.id.ex_name)
    private TextView exName;
    @ViewId(R.id.answer_card_quick)
    private AnswerCardQuick answerCard;
    @ViewId(R.id.ex_time)
    private TextView exTime;
    @ViewId(R.id.ex_header)
    private View exHeader;
    @ViewId(R.id.tree_title)
    private TextView treeTitleView;


    // Drives the arc animation; renderView creates a new one on each call, and the handler's own
    // messages and runnables refer back to this field.
    private Handler handler;

    // Upper bound of the animation steps, in tenths of a question; renderView sets it to answered
    // questions times 10, and the handler reassigns it from each message.
    int total = 90;
    // Correct count times 10; the arc text shows whole counts on every 20th step only up to this
    // value, and the arc also receives it as its second progress sum.
    int secondTotalStart = 70;


    public QuickPaperReportHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QuickPaperReportHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickPaperReportHeader(Context context) {
        super(context);
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackgroundColor(correctPercent, com.edu.android.common.R.color.report_arcprogress_panel_color);
        getThemePlugin().applyBackgroundColor(v_white_area,com.edu.android.common.R.color.report_white_area_bg_color);
        getThemePlugin().applyBackgroundColor(exViewGroup,com.edu.android.common.R.color.report_name_and_time_bg_color);
        getThemePlugin().applyBackgroundColor(rl_report_panel,com.edu.android.common.R.color.report_btn_panel_bg_color);
        getThemePlugin().applyBackgroundColor(mExerciseTitle, com.edu.android.common.R.color.report_name_text_bg_color).applyTextColor(mExerciseTitle,com.edu.android.common.R.color.report_name_text_color);
        getThemePlugin().applyBackgroundColor(divider_top,com.edu.android.common.R.color.divider);
        getThemePlugin().applyBackgroundColor(divider,com.edu.android.common.R.color.divider);
        getThemePlugin().applyBackgroundColor(divider_three,com.edu.android.common.R.color.divider);
        getThemePlugin().applyBackgroundColor(divider_four,com.edu.android.common.R.color.divider);
        getThemePlugin().applyBackgroundColor(answerCard,com.edu.android.common.R.color.question_answer_card_bg_color);
        getThemePlugin().applyBackgroundColor(treeTitleView, com.edu.android.common.R.color.report_tree_title_text_bg_color).applyTextColor(treeTitleView, com.edu.android.common.R.color.report_tree_title_text_color);
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attributeSet) {
        super.init(context, layoutInflater, attributeSet);
        setOrientation(VERTICAL);
        layoutInflater.inflate(R.layout.view_paper_report_header, this);
        // Binds the @ViewId fields, so it has to follow the inflate call above; until it runs,
        // those fields are null.
        Injector.inject(this, this);

    }

    // report must be non-null because renderView reads its fields directly. The delegate is
    // attached before answerCard.render so the adapter's item and click calls can reach it.
    public void render(final ExerciseReport report, AnswerCardQuick.AnswerCardQuickDelegate delegate, TreeViewList tv) {
        renderView(report,tv);
        delegate.delegate(answerCard);
        answerCard.render(report);
        // With no point statistics the tree title is hidden; otherwise its visibility is left as
        // the layout sets it.
        if (CollectionUtils.isEmpty(report.pointStatistics)) {
            UIUtils.hideView((treeTitleView));
        }
    }

    private void renderView(final ExerciseReport report, final TreeViewList tv) {
        if (report.name != null) {
            exViewGroup.setVisibility(View.VISIBLE);
            exName.setText("练习名称:" + report.name);
            mExerciseTitle.setText(report.name);
            // endTime is treated as seconds and multiplied by 1000L to give milliseconds for the
            // formatter; a zero value leaves the time text unset.
            if (report.endTime != 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                exTime.setText("练习时间:" + sdf.format(report.endTime * 1000L));
            }
        }
        // Measuring with unspecified specs gives the group's natural height even before layout;
        // the list below scrolls past that height plus 10 pixels.
        L.d(this, "---------------exViewGroup.getMeasuredHeight()" + getViewHeight(exViewGroup));
        tv.scrollTo(0, getViewHeight(exViewGroup)+10);
        mReportWrongCount.setText(String.valueOf(report.wrongCount));
        mUnanswerCount.setText(String.valueOf(report.undoCount));
        // Correct count is total minus wrong minus unanswered; for example, 10 questions with 3
        // wrong and 2 unanswered gives 5.
        mReportCorrectCount.setText(String.valueOf(report.questionCount - report.wrongCount - report.undoCount));
        // Progress works in tenths: with the same numbers, secondTotalStart is 50, total is 80 and
        // the arc max is 100.
        secondTotalStart = (report.questionCount - report.wrongCount - report.undoCount) * 10;
        total = (report.questionCount-report.undoCount)*10;
        mProgress.setMax(report.questionCount * 10);
        mProgress.secprosum = secondTotalStart;
        // The division is done in float and truncated toward zero, so 2 correct of 3 gives 66.66
        // and shows 66%; zero questions skips the division and shows 0%.
        if (report.questionCount != 0)
        {
            correctPercent.setText("正确率"+
                    (int) (((float) (report.questionCount - report.wrongCount - report.undoCount) /
                            (float) report.questionCount) * 100) +
                    "%");
        }else{
            correctPercent.setText("正确率0%");
        }
        questionCount.setText(String.valueOf(report.questionCount));
        mProgress.secfinishedStrokeColor = getResources().getColor(com.edu.android.common.R.color.arc_progress_sec_finish_color);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.what is the current step and msg.obj carries total along, so each message
                // updates progress and then schedules the next step.
                int i = msg.what;
                total = (Integer) msg.obj;
                mProgress.setProgress(i);
                Float score = Float.valueOf(report.score);
                int scoreresult = (int) Math.floor(score);
                // While the step is below total the loop goes on. Under score times 10, the text
                // shows step/10 on every 20th step up to secondTotalStart; from score times 10
                // onward it shows the floored score.
                if (i < total)
                {
                    if (i < score * 10) {
                        if (i % 20 == 0 && i <= secondTotalStart) {
                            mArcProgress.setText(String.valueOf(i / 10));
                        }
                    } else {
                        mArcProgress.setText(String.valueOf(scoreresult));
                    }
                    // Each next step is 10 higher and 10 ms later; with total 80, steps 0 to 70
                    // run here and step 80 reaches the else branch.
                    Message sendMsg = new Message();
                    sendMsg.what = i + 10;
                    sendMsg.obj = total;
                    handler.sendMessageDelayed(sendMsg, 10);
                }
                else
                {
                    // At the end the floored score is shown, and the three counts scale in from
                    // their centre over 700 ms: correct at once, wrong after 1000 ms, unanswered
                    // after 2000 ms.
                    mArcProgress.setText(String.valueOf(scoreresult));
                    AnimationSet set = new AnimationSet(true);
                    Animation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(700);
                    set.addAnimation(anim);
                    mReportCorrectCount.setVisibility(VISIBLE);
                    mReportCorrectCount.startAnimation(set);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AnimationSet set = new AnimationSet(true);
                            Animation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setDuration(700);
                            set.addAnimation(anim);
                            mReportWrongCount.setVisibility(VISIBLE);
                            mReportWrongCount.startAnimation(set);

                        }
                    }, 1000);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AnimationSet set = new AnimationSet(true);
                            Animation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setDuration(700);
                            set.addAnimation(anim);
                            mUnanswerCount.setVisibility(VISIBLE);
                            mUnanswerCount.startAnimation(set);
                        }
                    }, 2000);
                }
            }
        };
        // Starts the loop after 800 ms; total is read when the runnable runs, not when it is
        // posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj =total;
                handler.sendMessage(msg);
            }
        }, 800);
    }

    // Measures v with no size limits and returns the resulting height; this also replaces v's
    // measured size until the next layout pass.
    public int getViewHeight(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredHeight();
    }

}
