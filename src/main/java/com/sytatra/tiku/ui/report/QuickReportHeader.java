/*
 * Header view for a quick exercise report. After init inflates the layout and binds the annotated
 * child views, render fills in the exercise title and end time, the wrong and unanswered counts
 * and the correct rate, then hands the answer card to the caller's delegate and renders it. The
 * arc is animated by a chain of handler messages that starts 800 ms after rendering and advances
 * five units every 10 ms until it reaches the answered total. At that point it scales in the wrong
 * count and, a second later, the unanswered count. A second handler scrolls the given capacity
 * tree by the measured height of the title group, and the fields total and secondTotalStart are
 * shared between renderView and the animation handler.
 */
package com.sytatra.tiku.ui.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.theme.IThemable;
import com.edu.android.common.util.CollectionUtils;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.ExerciseReport;
import com.sytatra.tiku.ui.container.BaseLinearLayout;
import com.sytatra.tiku.ui.treeview.TreeViewList;

import java.text.SimpleDateFormat;

@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class QuickReportHeader extends BaseLinearLayout implements IThemable {
	@ViewId(R.id.ex_header)
	private View exHeader;
	@ViewId(R.id.ex_view_group)
	private View exViewGroup;
	@ViewId(R.id.ex_name)
	private TextView exName;
	@ViewId(R.id.ex_time)
	private TextView exTime;
	@ViewId(R.id.tv_arcprogress)
	private TextView mArcProgress;//正确题目数量
	@ViewId(R.id.arc_progress)
	private ReportArcProgress mProgress;
	@ViewId(R.id.report_wrong_count)
	private TextView mReportWrongCount;
	@ViewId(R.id.report_unanswer_count)
	private TextView mUnanswerCount;
	@ViewId(R.id.tv_question_count)
	private TextView questionCount;

	@ViewId(R.id.tv_correct_percent)
	private TextView correctPercent;

	@ViewId(R.id.rl_report_panel)
	private RelativeLayout rl_report_panel;
	@ViewId(R.id.v_white_area)
	private View v_white_area;
	@ViewId(R.id.tv_report_name)
	private TextView tv_report_name;

	@ViewId(R.id.divider_top)
	private View divider_top;
	@ViewId(R.id.divider)
	private View divider;

	@ViewId(R.id.divider_three)
	private View divider_three;

	@ViewId(R.id.divider_four)
	private View divider_four;

	@ViewId(R.id.answer_card_quick)
	private AnswerCardQuick answerCard;
	// Not a bound child of this layout; render stores it before renderView queues the message that
	// handler2 uses to scroll it.
	private TreeViewList capacityTree;
	@ViewId(R.id.tree_title)
	private TextView treeTitleView;

	// Created anew on each renderView; it drives the arc animation by sending itself messages
	// whose what is the current progress and whose obj is the stop value.
	private Handler handler;
	// Built when the view is constructed, on the constructing thread's looper; msg.what carries a
	// pixel height, and sending a message rather than scrolling directly defers the scroll until
	// the queue handles it.
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			int h = msg.what;
			capacityTree.scrollTo(0, h + 10);
			capacityTree.requestFocus();
		};
	};


	// Progress units are tenths of a question: total is where the animation stops (answered × 10)
	// and secondTotalStart is where correct answers end (correct × 10); renderView recomputes
	// both, so these initial values hold only before the first render.
	int  total = 90;
	int  secondTotalStart = 70;

	public QuickReportHeader(Context context) {
		super(context);
	}

	public QuickReportHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public QuickReportHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public void applyTheme() {

		getThemePlugin().applyBackgroundColor(correctPercent, com.edu.android.common.R.color.report_arcprogress_panel_color);

		getThemePlugin().applyBackgroundColor(v_white_area, com.edu.android.common.R.color.report_white_area_bg_color);

		getThemePlugin().applyBackgroundColor(exViewGroup, com.edu.android.common.R.color.report_name_and_time_bg_color);

		getThemePlugin().applyBackgroundColor(rl_report_panel, com.edu.android.common.R.color.report_btn_panel_bg_color);

		getThemePlugin().applyBackgroundColor(tv_report_name, com.edu.android.common.R.color.report_name_text_bg_color).applyTextColor(tv_report_name, com.edu.android.common.R.color.report_name_text_color);

		getThemePlugin().applyBackgroundColor(divider_top, com.edu.android.common.R.color.divider);

		getThemePlugin().applyBackgroundColor(divider, com.edu.android.common.R.color.divider);

		getThemePlugin().applyBackgroundColor(divider_three, com.edu.android.common.R.color.divider);

		getThemePlugin().applyBackgroundColor(divider_four, com.edu.android.common.R.color.divider);

		getThemePlugin().applyBackgroundColor(answerCard, com.edu.android.common.R.color.question_answer_card_bg_color);

		getThemePlugin().applyBackgroundColor(treeTitleView, com.edu.android.common.R.color.report_tree_title_text_bg_color).applyTextColor(treeTitleView, com.edu.android.common.R.color.report_tree_title_text_color);

	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void init(Context context, LayoutInflater layoutInflater,
			AttributeSet attrs) {
		// Inflating with this view as root and then injecting binds every @ViewId field; before
		// this point those fields are null.
		super.init(context, layoutInflater, attrs);
		setOrientation(VERTICAL);
		layoutInflater.inflate(R.layout.view_quick_report_header, this);
		Injector.inject(this, this);
	}

	public void render(ExerciseReport exerciseReport, AnswerCardQuick.AnswerCardQuickDelegate answerCardQuickDelegate, TreeViewList capacityTree) {
		// Must be assigned before renderView, because handler2 dereferences the tree when its
		// message arrives; the answer card is then handed to the delegate before it renders the
		// report.
		this.capacityTree = capacityTree;
		renderView(exerciseReport,capacityTree);
		answerCardQuickDelegate.delegate(answerCard);
		this.answerCard.render(exerciseReport);
		if (CollectionUtils.isEmpty(exerciseReport.pointStatistics)) {
			UIUtils.hideView(treeTitleView);
		}
	}


	private void renderView(ExerciseReport exerciseReport, TreeViewList capacityTree) {
		if (exerciseReport.name != null) {
			//prepareTitle
			exViewGroup.setVisibility(View.VISIBLE);
			exName.setText("练习名称:" + exerciseReport.name);
			tv_report_name.setText(exerciseReport.name);
			// endTime is in seconds; multiplying by the long 1000L gives milliseconds without int
			// overflow, and a zero endTime leaves the time text unset.
			if (exerciseReport.endTime != 0) {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				exTime.setText("练习时间:"
						+ formatter.format(exerciseReport.endTime * 1000L));
			}
		}
		// This is sent whether or not the title group was made visible, and the height comes from
		// an unspecified-size measure, not from layout.
		Message m = handler2.obtainMessage();
		m.what = getViewHeight(exViewGroup);
		handler2.sendMessage(m);

		//ReportProgressbar
		mReportWrongCount.setText(String.valueOf(exerciseReport.wrongCount));
		mUnanswerCount.setText(String.valueOf(exerciseReport.undoCount));

		// With 20 questions, 3 wrong and 2 unanswered, secondTotalStart = 150, total = 180 and max
		// = 200, so the arc stops at 180 of 200 and changes colour at 150.
		secondTotalStart = (exerciseReport.questionCount - exerciseReport.wrongCount - exerciseReport.undoCount) * 10;
		total = (exerciseReport.questionCount - exerciseReport.undoCount) * 10;
		mProgress.setMax(exerciseReport.questionCount * 10);
		// The arc reads secprosum while drawing, and the secondary colour set below takes effect
		// because every setProgress call invalidates and rebuilds the paints.
		mProgress.secprosum = secondTotalStart;
		// The guard avoids dividing by zero. For 15 correct of 20, the float division gives 75;
		// the cast truncates, so 2 of 3 shows 66%.
		if (exerciseReport.questionCount != 0) {
			correctPercent.setText("正确率"+(int)((exerciseReport.questionCount - exerciseReport.wrongCount - exerciseReport.undoCount) / (float)exerciseReport.questionCount * 100)+"%");
		} else {
			correctPercent.setText("正确率0%");
		}
		questionCount.setText(String.valueOf(exerciseReport.questionCount));
		mProgress.secfinishedStrokeColor = this.getResources().getColor(com.edu.android.common.R.color.arc_progress_sec_finish_color);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Each message sets the arc to msg.what; below total, it schedules the next step 5
				// units (half a question) later after 10 ms, so 180 units take 36 steps.
				int prg = msg.what;
				total = ((Integer) msg.obj).intValue();
				mProgress.setProgress(prg);
				if(prg < total) {
					if(prg < secondTotalStart){
						// While below the correct count, the label changes only on multiples of
						// 20, i.e. every second question; in the example it reads 0, 2, …, 14,
						// then stays at 15 from 150 to 175.
						if(prg%20 ==0) {
							mArcProgress.setText(String.valueOf(prg/10));	
						}
					} else {
						mArcProgress.setText(String.valueOf(secondTotalStart/10));
					}
					Message msg2 = new Message();
					msg2.what = prg + 5;
					msg2.obj = total;
					// Steps stay multiples of 5 and total is a multiple of 10, so prg reaches
					// total exactly and the final branch runs once; a total of 0 goes straight to
					// it.
					handler.sendMessageDelayed(msg2, 10);
				} else {
					mArcProgress.setText(String.valueOf(secondTotalStart/10));
					AnimationSet set1 = new AnimationSet(true);
					// Scales from nothing to full size about the view's own centre (type 1 is
					// relative-to-self, with pivot 0.5 on both axes).
					ScaleAnimation sAnim10 = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, 1, 0.5f, 1, 0.5f);
					sAnim10.setDuration(700);
					set1.addAnimation(sAnim10);
					mReportWrongCount.setVisibility(View.VISIBLE);
					mReportWrongCount.startAnimation(set1);

					// The unanswered count starts one second after the wrong count, which is 300
					// ms after the 700 ms scale ends.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							AnimationSet set2 = new AnimationSet(true);
							ScaleAnimation sAnim2 = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, 1 ,0.5f,1,0.5f);
							sAnim2.setDuration(700);
							set2.addAnimation(sAnim2);
							mUnanswerCount.setVisibility(View.VISIBLE);
							mUnanswerCount.startAnimation(set2);
						}
					}, 1000);
				}
			}
		};
		// The chain starts at 0 after 800 ms; total is read when this runs, so it carries the
		// value computed above.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = total;
				handler.sendMessage(msg);
			}
		}, 800);
	}

	// Measures with UNSPECIFIED specs on both axes so the view reports its natural height even
	// before layout; as a side effect, this overwrites the view's measured size.
	public int getViewHeight(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}
}
