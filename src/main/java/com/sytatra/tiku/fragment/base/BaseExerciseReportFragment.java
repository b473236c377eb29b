/*
 * Base for exercise-report screens whose data and actions come from a host-supplied
 * ExerciseReportFragmentDelegate. Once the activity is created, the fragment pulls the report from
 * that delegate and renders it into the report button. Taps on the button's all-solutions and
 * wrong-solutions actions are forwarded back to the same delegate. The delegate therefore has to
 * be set before onActivityCreated runs.
 */
package com.sytatra.tiku.fragment.base;

import android.os.Bundle;

import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Exercise;
import com.sytatra.tiku.data.ExerciseReport;
import com.sytatra.tiku.logic.ExerciseWrapper;
import com.sytatra.tiku.ui.question.AnswerItem;
import com.sytatra.tiku.ui.report.ReportButton;

/**
 * 练习报告基类
 *
 */
public abstract class BaseExerciseReportFragment extends
		BaseReportFragment<ExerciseReport> {
	/**
	 * Host-side callbacks for a report fragment; delegate(item) registers this object on the
	 * fragment through setDelegate.
	 */
	public static abstract class ExerciseReportFragmentDelegate {
		public abstract void onButtonAllSolutionClicked();

		public abstract void onButtonWrongSolutionClicked();

		public abstract AnswerItem.AnswerItemData getAnswerItemData(int currentItemPosition);

		public abstract ExerciseReport getReport();

		public abstract ExerciseWrapper getExerciseWrapper();

		public abstract Exercise getExercise();

		public abstract void onQuestionClicked(int index);

		public abstract void onDismissProgress();

		public void delegate(BaseExerciseReportFragment item) {
			item.setDelegate(this);
		}
	}

	/**
	 * RerportButton
	 */
	@ViewId(R.id.report_button)
	private ReportButton reportButton;
	protected ExerciseReportFragmentDelegate delegate;

	/**
	 * 接口对象
	 */
	private ReportButton.ReportButtonDelegate reportButtonDelegate = new ReportButton.ReportButtonDelegate() {

		@Override
		public void onAllSolutionClicked() {
			delegate.onButtonAllSolutionClicked();
		}

		@Override
		public void onWrongSolutionClicked() {
			delegate.onButtonWrongSolutionClicked();
		}
	};

	// ==============life Circle=================
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Dereferences the delegate, so a fragment created without setDelegate fails here.
		render(delegate.getReport());
	}

	// ==============Override=================
	@Override
	protected void render(ExerciseReport report) {
		super.report = report;
		// Hooks the button's click callbacks to this fragment on each render, before the report is
		// drawn.
		reportButtonDelegate.delegate(reportButton);
		reportButton.render(report);
	}

	// ==============set && get=================
	public void setDelegate(ExerciseReportFragmentDelegate delegate) {
		this.delegate = delegate;
	}
}
