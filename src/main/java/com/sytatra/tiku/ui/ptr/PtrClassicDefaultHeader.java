/*
 * Header view for the pull-to-refresh frame: a small spinner and a label laid out in one centred
 * row. The frame calls the PtrUIHandler methods as the pull moves and the refresh runs, and each
 * call sets the spinner's visibility and the label text.
 */
package com.sytatra.tiku.ui.ptr;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header of PtrClassicFrameLayout: a line of text, with a spinner while refreshing.
 */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {

	private ProgressBar mProgress;
	private TextView mTitle;

	public PtrClassicDefaultHeader(Context context) {
		super(context);
		// 12 dp converted to pixels; it serves as the vertical padding and as the gap between the
		// spinner and the label.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setGravity(Gravity.CENTER);
		setPadding(0, padding, 0, padding);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		// The spinner stays hidden until a refresh begins.
		mProgress.setVisibility(View.GONE);
		addView(mProgress);
		mTitle = new TextView(context);
		mTitle.setPadding(padding, 0, 0, 0);
		mTitle.setText("下拉刷新");
		addView(mTitle);
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		mProgress.setVisibility(View.GONE);
		mTitle.setText("下拉刷新");
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		mProgress.setVisibility(View.GONE);
		mTitle.setText("下拉刷新");
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		mProgress.setVisibility(View.VISIBLE);
		mTitle.setText("正在刷新...");
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		mProgress.setVisibility(View.GONE);
		mTitle.setText("刷新完成");
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int offsetPx,
			int offsetRefreshPx, float offsetPer, float offsetRefreshPer) {
		// The text changes only while the finger is down during a pull. For example, with a header
		// 60 px tall, an offset of 60 px or more shows the release text and anything less shows
		// the pull text.
		if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
			mTitle.setText(offsetPx >= offsetRefreshPx ? "释放立即刷新" : "下拉刷新");
		}
	}
}
