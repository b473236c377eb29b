/*
 * A bar with an all-solutions button and a wrong-only button over a half-transparent black
 * background. Clicks are forwarded to a ReportButtonDelegate, and render enables the wrong button
 * only when the report has wrong questions.
 */
package com.sytatra.tiku.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.theme.IThemable;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.ExerciseReport;
import com.sytatra.tiku.ui.container.BaseLinearLayout;

public class ReportButton extends BaseLinearLayout implements IThemable {

	@ViewId(R.id.btn_solution_wrong)
	private Button wrongBtn;
	@ViewId(R.id.btn_solution_all)
	private Button allBtn;
	@ViewId(R.id.v_divider)
	private View v_divider;

	/**
	 * Must be set, via setDelegate or ReportButtonDelegate.delegate, before either button is
	 * clicked, since the listeners call it without a null check.
	 */
	private ReportButtonDelegate delegate;

	public ReportButton(Context context) {
		super(context);
	}

	public ReportButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReportButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void applyTheme() {
		getThemePlugin().applyTextColor(allBtn, com.edu.android.common.R.color.report_btn_text_color)
				.applyBackgroundDrawable(allBtn, R.drawable.selector_report_btn_left);
		getThemePlugin().applyTextColor(wrongBtn, com.edu.android.common.R.color.report_btn_text_color)
				.applyBackgroundDrawable(wrongBtn, R.drawable.selector_report_btn_left);
		getThemePlugin().applyBackgroundColor(v_divider, com.edu.android.common.R.color.report_btn_divider_color);
		// Reasserts the half-transparent black background after the theme colours are applied.
		setBackgroundColor(0x80000000);

	}

	@Override
	protected void init(Context context, LayoutInflater layoutInflater,
			AttributeSet attrs) {
		super.init(context, layoutInflater, attrs);
		layoutInflater.inflate(R.layout.view_report_button, this);
		Injector.inject(this, this);
		// Gives the bar its translucent background from creation, before any theme is applied.
		setBackgroundColor(0x80000000);
		allBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.onAllSolutionClicked();
			}
		});
		wrongBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.onWrongSolutionClicked();
			}
		});
	}

	public void render(ExerciseReport exerciseReport) {
		Button btnWrong = this.wrongBtn;
		if (exerciseReport.hasWrongQuestion()) {//如果有错题就可以选择
			btnWrong.setEnabled(true);
		}else {//如果没有错题就显示不能选择
			// The disabled text colour comes from the theme; the enabled branch leaves the current
			// text colour unchanged.
			getThemePlugin().applyTextColor(wrongBtn, com.edu.android.common.R.color.wrong_button_enable_false);
			btnWrong.setEnabled(false);
		}
	}

	public void setDelegate(ReportButtonDelegate reportButtonDelegate) {
		this.delegate = reportButtonDelegate;
	}

	public static abstract class ReportButtonDelegate {
		public abstract void onWrongSolutionClicked();
		public abstract void onAllSolutionClicked();
		/**
		 * Lets a subclass register itself on a given button in one call.
		 */
		public void delegate(ReportButton reportButton) {
			reportButton.setDelegate(this);
		}
	}
}
