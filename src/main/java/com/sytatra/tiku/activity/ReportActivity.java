/*
 * Shows the report for a submitted exercise by fetching the exercise, then its report, then adding
 * a report fragment that reads everything back through reportDelegate. Loading is event driven:
 * onCreate starts the fetch, and onEventMainThread moves through a fixed sequence of
 * CommonDataLoadMessage types. Those steps are show dialog, store exercise and request report,
 * then store report and add the fragment. The exercise and report fields are shared state that the
 * delegate, the lazy wrapper and the answer-item array all read, and saved instance state carries
 * both as JSON. Cancelling the loading dialog finishes the activity.
 */
package com.sytatra.tiku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.edu.android.common.util.L;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.broadcast.intent.BroadcastConfig;
import com.sytatra.tiku.broadcast.intent.DialogCancelIntent;
import com.sytatra.tiku.data.AnswerReport;
import com.sytatra.tiku.data.Exercise;
import com.sytatra.tiku.data.ExerciseReport;
import com.sytatra.tiku.fragment.BaseFragment;
import com.sytatra.tiku.fragment.ExerciseReportQuickFragment;
import com.sytatra.tiku.fragment.base.BaseExerciseReportFragment;
import com.sytatra.tiku.fragment.base.BaseReportFragment;
import com.sytatra.tiku.logic.ExerciseWrapper;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.ui.question.AnswerItem;
import com.sytatra.tiku.util.ActivityUtils;

public class ReportActivity extends BaseCourseActivity implements BroadcastConfig.BroadcastCallback {
	private Exercise exercise;
	private AnswerItem.AnswerItemSolutionData[] answerItemDatas;
	private int exerciseId;
	private ExerciseReport report; // 做卷报告
	private ExerciseWrapper exerciseWrapper;// 封装exercise

	/**
	 * Makes one entry per question id in the wrapper's order and tags each with its original
	 * index. The matching report answer is found by a linear scan on questionId, and the first
	 * match wins. For example, ids {11,12,13} with answers for 11 (correct) and 13 (wrong) yield
	 * correct, unanswered, wrong. Both report and the wrapper must be set before the first call.
	 */
	private AnswerItem.AnswerItemSolutionData[] buildAnswerItemDatas() {
		int[] ids = getExerciseWrapper().getQuestionIds();
		AnswerReport[] arrAnswerReports = report.userAnswers;
		answerItemDatas = new AnswerItem.AnswerItemSolutionData[ids.length];
		for (int i = 0; i < ids.length; i++) {
			int index = getQuestionIndex(i);
			answerItemDatas[i] = new AnswerItem.AnswerItemSolutionData(index);
			// Stays null when no report answer has this id, which is shown as unanswered.
			AnswerReport answerReport = null;
			if (arrAnswerReports != null && arrAnswerReports.length > 0) {
				for (AnswerReport ar : arrAnswerReports) {
					if (ar.questionId == ids[i]) {
						answerReport = ar;
						break;
					}
				}
			}

			if (answerReport != null) {
				if (answerReport.isCorrect()) {
					answerItemDatas[i].setStatus(AnswerItem.AnswerItemSolutionData.STATUS_CORRECT);
				} else if (answerReport.result == 4) {
					answerItemDatas[i].setStatus(AnswerItem.AnswerItemSolutionData.STATUS_UN_ANSWER);

				} else {
					answerItemDatas[i].setStatus(AnswerItem.AnswerItemSolutionData.STATUS_WRONG);

				}
			} else {
				answerItemDatas[i].setStatus(AnswerItem.AnswerItemSolutionData.STATUS_UN_ANSWER);

			}
		}
		return answerItemDatas;
	}

	/**
	 * The array is built only once, but the marked flag is refreshed from the collection state on
	 * every call, so later collect or uncollect actions show up. The index must be below the
	 * question count.
	 */
	private AnswerItem.AnswerItemSolutionData getAnswerData(int index) {
		if (answerItemDatas == null) {
			buildAnswerItemDatas();
		}
		int questionId = getQuestionId(index);
		boolean bCollected = getQuestionLogic().isQuestionCollected(questionId);

		answerItemDatas[index].setIsMarked(bCollected);
		return answerItemDatas[index];
	}

	/**
	 * Created and initialised once, then cached. It returns null until exercise is set, so
	 * getQuestionId and getQuestionIndex depend on the exercise having loaded first.
	 */
	private ExerciseWrapper getExerciseWrapper() {
		if (exerciseWrapper == null) {
			if (exercise == null) {
				return null;
			}
			exerciseWrapper = new ExerciseWrapper(exercise);
			exerciseWrapper.init();
		}
		return exerciseWrapper;
	}

	private int getQuestionId(int index) {
		return getExerciseWrapper().getQuestionId(index);
	}

	private int getQuestionIndex(int index) {
		return getExerciseWrapper().getOriginalQuestionIndex(index);
	}

	/**
	 * Results arrive later as CommonDataLoadMessage events handled in onEventMainThread.
	 */
	private void initLoader(Bundle bundle) {
		getQuestionLogic().getSubmittedExercise(getCourseId(), exerciseId);
	}

	/**
	 * Looks up an existing fragment by tag so that a recreated activity does not add a second one.
	 * A new fragment gets the delegate before it is added. commitAllowingStateLoss lets the commit
	 * go through even when the report arrives after state was saved.
	 */
	private void onLoaded() {
		BaseExerciseReportFragment reportFragment = (BaseExerciseReportFragment) getSupportFragmentManager()
				.findFragmentByTag(BaseExerciseReportFragment.class.getSimpleName());
		if (reportFragment == null) {
			reportFragment = new ExerciseReportQuickFragment();
			reportDelegate.delegate(reportFragment);
			FragmentTransaction fragmTransac = getSupportFragmentManager().beginTransaction();
			fragmTransac.add(android.R.id.content, (Fragment) reportFragment,
					BaseExerciseReportFragment.class.getSimpleName());
			fragmTransac.commitAllowingStateLoss();
		}

	}

	@Override
	protected int getLayoutId() {
		// No layout resource is used; the report fragment goes straight into android.R.id.content.
		return 0;
	}

	@Override
	public void onBroadcast(Intent intent) {
		// Only a cancel of the loading report dialog finishes the activity; other DIALOG_CANCELED
		// broadcasts do nothing, and all other actions go to the base class.
		if (intent.getAction().equals("DIALOG_CANCELED")) {
			final DialogCancelIntent cancelIntent = new DialogCancelIntent(intent);
			if (cancelIntent.match(this, BaseReportFragment.LoadingReportDialog.class)) {
				finish();
			}
		} else {
			super.onBroadcast(intent);

		}

	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		exerciseId = getIntent().getIntExtra("exerciseId", 0);
		Log.w("test_4", "--->exerciseId=" + exerciseId);
		// Restores both objects from the JSON written in onSaveInstanceState. Any exception in
		// parsing or in the calls below finishes the activity.
		if (bundle != null && bundle.containsKey("exercise")) {
			Log.w("test_10", "sdf");
			try {
				exercise = JsonMapper.parseJsonObject(bundle.getString("exercise"), Exercise.class);
				report = JsonMapper.parseJsonObject(bundle.getString("exerciseReport"), ExerciseReport.class);
				// Re-requests the submitted exercise, so the load messages run again and replace
				// the restored exercise and report.
				getQuestionLogic().getSubmittedExercise(getCourseId(), exerciseId);
				Log.w("test_4", "--->bundle!=null report=" + report.answerCount);
			} catch (Exception e) {
				L.e(this, e);
				finish();
			}
		} else {
			Log.w("test_4", "--->bundle==null");
			initLoader(bundle);
		}
	}

	@Override
	public void onEventMainThread(CommonDataLoadMessage message) {
		switch (message.type) {

		case KEY_DATA_START_LOAD_EXERCISE_BY_ID:
			// The loading dialog stays up until the exercise loads or the fragment calls
			// onDismissProgress.
			mContextDelegate.showDialog(BaseReportFragment.LoadingReportDialog.class);

			break;
		case KEY_DATA_LOADED_LOAD_EXERCISE_BY_ID:
			mContextDelegate.dismissDialog(BaseReportFragment.LoadingReportDialog.class);
			exercise = (Exercise) message.get(CommonDataLoadMessage.DATA_KEY);
			// Builds the wrapper now so it exists before the report fragment asks for it.
			getExerciseWrapper();
			getQuestionLogic().getExerciseReport(getCourseId(), exerciseId, true);
			break;
		case KEY_GET_EXERCISE_REPORT_ONSUCCESS:
			report = (ExerciseReport) message.get(CommonDataLoadMessage.DATA_KEY);
			onLoaded();
			break;
		default:
			break;
		}
	}

	@Override
	public BroadcastConfig onCreateBroadcastConfig() {
		// Adds DIALOG_CANCELED to the base registrations so onBroadcast receives it.
		return super.onCreateBroadcastConfig().addConfig("DIALOG_CANCELED", this);
	}

	@Override
	public void onRestoreFragmentState(BaseFragment fragment, Bundle bundle) {
		super.onRestoreFragmentState(fragment, bundle);
		// A fragment recreated by the system has no delegate, so it is reattached here.
		if (fragment instanceof BaseExerciseReportFragment) {
			reportDelegate.delegate((BaseExerciseReportFragment) fragment);

		}

	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Saves only when both are loaded; otherwise a recreated activity takes the fetch path in
		// onCreate.
		if (exercise != null && report != null) {
			bundle.putString("exercise", exercise.writeJson());

			bundle.putString("exerciseReport", report.writeJson());

		}
	}

	/**
	 * This is the report fragment's only route to the activity's data and navigation. Solution
	 * screens open with exerciseId, a start index and a last argument that is 1 for the wrong-only
	 * button and 0 elsewhere.
	 */
	private BaseExerciseReportFragment.ExerciseReportFragmentDelegate reportDelegate = new BaseExerciseReportFragment.ExerciseReportFragmentDelegate() {

		@Override
		public void onButtonAllSolutionClicked() {
			ActivityUtils.toSolution(ReportActivity.this, getCourseId(), exerciseId, 0,
					0);
		}

		@Override
		public void onButtonWrongSolutionClicked() {
			ActivityUtils.toSolution(ReportActivity.this, getCourseId(), exerciseId, 0,
					1);
		}

		@Override
		public AnswerItem.AnswerItemData getAnswerItemData(int index) {
			return getAnswerData(index);
		}

		@Override
		public void onDismissProgress() {
			mContextDelegate.dismissDialog(BaseReportFragment.LoadingReportDialog.class);
		}

		@Override
		public ExerciseWrapper getExerciseWrapper() {
			return ReportActivity.this.getExerciseWrapper();
		}

		@Override
		public Exercise getExercise() {
			return exercise;

		}

		@Override
		public ExerciseReport getReport() {
			return report;

		}

		@Override
		public void onQuestionClicked(int index) {		
			Log.w("test_9", "--->onQuestionClicked index=" + index);
			// Opens the solution screen at the clicked question's index.
			ActivityUtils.toSolution(ReportActivity.this, getCourseId(), exerciseId, index,
					0);
		}
	};

}
