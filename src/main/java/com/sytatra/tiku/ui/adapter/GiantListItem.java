/*
 * A row view for the keypoint tree. init inflates adapter_giant_list into this layout, fills the
 * @ViewId fields through Injector, and wires the practice button to hand its tagged Keypoint to
 * the delegate. render then fills the row from one Keypoint: the name, a done-versus-total
 * progress bar and ratio text, the divider, and the tree-level indicator. It shows the practice
 * button, tagged with the keypoint, only when the keypoint has questions.
 */
package com.sytatra.tiku.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.theme.IThemable;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Keypoint;
import com.sytatra.tiku.ui.TreeLevelIndicatorBlank;
import com.sytatra.tiku.ui.container.BaseLinearLayout;
import com.sytatra.tiku.util.KeypointUtils;

public class GiantListItem extends BaseLinearLayout implements IThemable {

	@ViewId(R.id.tv_subject_title)
	private TextView mSubjectTitle;
	@ViewId(R.id.pro_capacity_progress)
	private ProgressBar mApacityProgress;
	@ViewId(R.id.tv_countratio)
	private TextView mCountRatio;
	@ViewId(R.id.iv_practice)
	private ImageView btnPractice;
	@ViewId(R.id.dividing_line)
	private View mDividingLine;
	@ViewId(R.id.tree_level_indicator)
	private TreeLevelIndicatorBlank mIndicator;

	public void setDelegate(GiantListAdapter.GiantListAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public GiantListItem(Context context) {
		super(context);
	}

	public GiantListItem(Context context, AttributeSet attSet) {
		super(context, attSet);
	}

	public GiantListItem(Context context, AttributeSet attSet, int defStyle) {
		super(context, attSet, defStyle);
	}

	@Override
	protected void init(Context context, LayoutInflater inflater, AttributeSet attSet) {
		super.init(context, inflater, attSet);
		inflater.inflate(R.layout.adapter_giant_list, this);
		// Injection has to come before the listener below, because btnPractice is only assigned
		// here.
		Injector.inject(this, this);
		/** 设置ID */
		setId(R.id.adapter_giant_list);

		btnPractice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Keypoint keypoint = (Keypoint) v.getTag();
				// The keypoint comes from the tag that render puts on the button, and the delegate
				// is whichever one setDelegate last stored.
				delegate.onBrowseQuestionClick(keypoint);
			}
		});

	}

	public void render(Keypoint keypoint, int level, boolean bIsExpandable, boolean bExpanded, boolean bIsBottom) {

		KeypointUtils.setKeypointName(getContext(), mSubjectTitle, keypoint.name, keypoint.optional);

		// The bar's max is the question count and its progress is the done count, e.g. 3 done of
		// 10 fills 30% and the ratio text reads "3/10".
		mApacityProgress.setMax(keypoint.questionCount);
		mApacityProgress.setProgress(keypoint.doneCount);

		mCountRatio.setText(String.valueOf(keypoint.doneCount) + "/" + String.valueOf(keypoint.questionCount));

		if (bIsBottom) {
			mDividingLine.setVisibility(View.VISIBLE);
		}
		// Root rows pass true as the indicator's fourth flag and deeper rows pass false. Both
		// calls forward the expand and bottom state unchanged.
		if (level > 0) {
			mIndicator.render(level, bIsExpandable, bExpanded, false, bIsBottom);
		} else {
			mIndicator.render(level, bIsExpandable, bExpanded, true, bIsBottom);
		}
		// With at least one question, the button and ratio are shown and the button carries this
		// keypoint for the click handler. Otherwise the button is hidden but keeps its space, and
		// the ratio is removed from the layout.
		if (Integer.valueOf(keypoint.questionCount) > 0) {
			btnPractice.setVisibility(View.VISIBLE);
			mCountRatio.setVisibility(View.VISIBLE);

			btnPractice.setEnabled(true);
			btnPractice.setTag(keypoint);
		} else {
			mApacityProgress.setVisibility(View.VISIBLE);

			btnPractice.setVisibility(View.INVISIBLE);
			mCountRatio.setVisibility(View.GONE);
		}
	}

	/**
	 * Set by the adapter in newView. It is read only when the practice button is clicked.
	 */
	private GiantListAdapter.GiantListAdapterDelegate delegate;
}
