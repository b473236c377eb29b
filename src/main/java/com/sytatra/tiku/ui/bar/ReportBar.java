/*
 * Turns BackBar into a report header: it supplies the layout and the ids of the back, title and
 * share views. After inflation it routes share taps to a ReportBarDelegate, and render picks the
 * title from the report's type.
 */
package com.sytatra.tiku.ui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.edu.android.common.activity.BaseCommonActivity;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.ExerciseReport;
import com.sytatra.tiku.fragment.dialog.ProgressDialogFragment;

public class ReportBar extends BackBar {
	private ReportBarDelegate delegate;

	public ReportBar(Context context) {
		super(context);
	}

	public ReportBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReportBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void afterInflate() {
		super.afterInflate();

		// The right view may be absent from the layout. A tap made before any delegate is set is
		// ignored.
		if (rightView != null)
			rightView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (delegate != null)
						delegate.onShareClicked();
				}
			});
	}

	@Override
	public void applyTheme() {
		super.applyTheme();
	}

	public void render(ExerciseReport report) {
		// The view found under the title id is cast, so the layout must hold a TextView there.
		TextView localTitleView = (TextView) titleView;

		// Types 3 and 5 share the first title, and every other type gets the second.
		if (report.type == 3 || report.type == 5) {
			localTitleView.setText("试卷报告");
		} else {
			localTitleView.setText("练习报告");
		}
	}

	@Override
	protected int getLeftId() {
		return R.id.text_back;
	}

	@Override
	protected int getTitleId() {
		return com.edu.android.common.R.id.text_title;
	}

	@Override
	protected int getRightId() {
		return R.id.bar_item_share;
	}

	@Override
	protected int layoutId() {
		return R.layout.view_report_bar;
	}

	public void setDelegate(ReportBarDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Shows or hides the share view through UIUtils without touching its click listener.
	 */
	public void showShareButton(boolean bShowSharedBtn) {
		if (bShowSharedBtn) {
			UIUtils.showView(this.rightView);
		} else {
			UIUtils.hideView(this.rightView);
		}
	}

	public static abstract class ReportBarDelegate {
		public void delegate(ReportBar bar) {
			bar.setDelegate(this);
		}

		protected abstract BaseCommonActivity getActivity();

		protected abstract String getShareImageUrl();

		protected abstract String getShareText();

		/**
		 * By default it only fetches the share text and writes it to the debug log. Subclasses
		 * override it to do more.
		 */
		public void onShareClicked() {
			String strShareText = this.getShareText();
			L.d(this, "share text is " + strShareText);
		}
	}

	/**
	 * A progress dialog whose message is the creating_share_image string resource.
	 */
	public static class LoadingShareImageDialog extends ProgressDialogFragment {
		@Override
		protected String getMessage() {
			return getString(R.string.creating_share_image);
		}
	}
}
