/*
 * Shows an exercise report's heading. render puts the report's name into the title text view and
 * its creation time, formatted by FORMAT, into the time text view. applyTheme gives the two labels
 * and the two text views the content color.
 */
package com.sytatra.tiku.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.android.common.theme.IThemable;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.ExerciseReport;
import com.sytatra.tiku.ui.container.BaseLinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportTitleView extends BaseLinearLayout implements IThemable {

	private TextView timeView() {
		return this.textView(R.id.text_time);
	}

	private TextView titleView() {
		return this.textView(com.edu.android.common.R.id.text_title);
	}

	public ReportTitleView(final Context paramContext) {
		super(paramContext);
	}

	public ReportTitleView(final Context paramContext, final AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public ReportTitleView(final Context paramContext, final AttributeSet paramAttributeSet, final int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	/**
	 * Shared pattern of year, month, day and 24-hour time, using the device's default locale and
	 * time zone.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy年MM月dd日HH:mm");

	@Override
	public void applyTheme() {
		this.getThemePlugin().applyTextColor(this, R.id.label_time, com.edu.android.common.R.color.text_content);
		this.getThemePlugin().applyTextColor(this, R.id.label_title, com.edu.android.common.R.color.text_content);
		this.getThemePlugin().applyTextColor(this, R.id.text_time, com.edu.android.common.R.color.text_content);
		this.getThemePlugin().applyTextColor(this, com.edu.android.common.R.id.text_title, com.edu.android.common.R.color.text_content);
	}

	/**
	 * Inflates the title layout into this view and stacks its children vertically.
	 */
	@Override
	protected void init(final Context paramContext, final LayoutInflater layoutInflater, final AttributeSet paramAttributeSet) {
		super.init(paramContext, layoutInflater, paramAttributeSet);
		layoutInflater.inflate(R.layout.view_report_title, this);
		this.setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * createdTime is passed to Date(long), so it is read as milliseconds since the epoch; the
	 * report must not be null.
	 */
	public void render(final ExerciseReport paramExerciseReport) {
		this.titleView().setText(paramExerciseReport.name);
		this.timeView().setText(FORMAT.format(new Date(paramExerciseReport.createdTime)));
	}

}
