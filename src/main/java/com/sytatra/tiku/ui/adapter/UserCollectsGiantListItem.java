/*
 * A row view for the favorites tree. init inflates adapter_user_collect_list into this layout,
 * fills the @ViewId fields through Injector, and wires the practice button to pass its tagged
 * UserCollectListPage to the delegate. render fills the row from one page: the name, a count of
 * collected questions, one of two dividers depending on whether the row ends its group, and the
 * tree-level indicator. It enables the practice button only when the page has collected question
 * ids.
 */
package com.sytatra.tiku.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.theme.IThemable;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.UserCollectListPage;
import com.sytatra.tiku.ui.TreeLevelIndicatorGreen;
import com.sytatra.tiku.ui.container.BaseLinearLayout;
import com.sytatra.tiku.util.KeypointUtils;

public class UserCollectsGiantListItem extends BaseLinearLayout implements IThemable {

	@ViewId(R.id.tv_subject_title)
	private TextView mSubjectTitle;
	@ViewId(R.id.tv_countratio)
	private TextView mCountRatio;
	@ViewId(R.id.iv_practice)
	private ImageView btnPractice;
	@ViewId(R.id.dividing_line)
	private View mDividingLine;
	@ViewId(R.id.state_dividing_line)
	private View mStateDividingLine;
	@ViewId(R.id.tree_level_indicator)
	private TreeLevelIndicatorGreen mIndicator;

	public void setDelegate(UserCollectListAdapter.UserCollectListAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public UserCollectsGiantListItem(Context context) {
		super(context);
	}

	public UserCollectsGiantListItem(Context context, AttributeSet attSet) {
		super(context, attSet);
	}

	public UserCollectsGiantListItem(Context context, AttributeSet attSet, int defStyle) {
		super(context, attSet, defStyle);
	}

	@Override
	protected void init(Context context, LayoutInflater inflater, AttributeSet attSet) {
		super.init(context, inflater, attSet);
		inflater.inflate(R.layout.adapter_user_collect_list, this);
		// Must run before the listener below, since btnPractice is assigned by this injection.
		Injector.inject(this, this);

		btnPractice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserCollectListPage userCollectListPage = (UserCollectListPage) v.getTag();
				// The page comes from the tag that render sets, and the delegate is the one last
				// stored by setDelegate.
				delegate.onBrowseQuestionClick(userCollectListPage);
			}
		});
	}

	public void render(UserCollectListPage keypoint, int level, boolean bIsExpandable, boolean bExpanded, boolean bIsBottom) {

		KeypointUtils.setKeypointName(getContext(), mSubjectTitle, keypoint.name, keypoint.optional);

		// Five ids give "5道收藏". A null array gives "0道收藏".
		if (null != keypoint.collectionQuestionIds) {
			mCountRatio.setText(String.valueOf(keypoint.collectionQuestionIds.length) + "道收藏");
		} else {
			mCountRatio.setText("0道收藏");
		}

		// Exactly one of the two dividers is visible. A bottom row shows the state divider, other
		// rows show the plain one, and setting both in each branch keeps recycled rows correct.
		if (bIsBottom) {
			mDividingLine.setVisibility(View.GONE);
			mStateDividingLine.setVisibility(View.VISIBLE);
		} else {
			mDividingLine.setVisibility(View.VISIBLE);
			mStateDividingLine.setVisibility(View.GONE);
		}
		// Root rows pass true as the indicator's fourth flag and deeper rows pass false.
		if (level > 0) {
			mIndicator.render(level, bIsExpandable, bExpanded, false, bIsBottom);
		} else {
			mIndicator.render(level, bIsExpandable, bExpanded, true, bIsBottom);
		}
		// Requires a non-null, non-empty id array, so a null array and an empty one both disable
		// the button. Only an enabled button receives the page as its tag.
		if (keypoint.collectionQuestionIds != null && keypoint.collectionQuestionIds.length > 0) {
			btnPractice.setEnabled(true);
			btnPractice.setTag(keypoint);
		} else {
			btnPractice.setEnabled(false);
		}
	}

	/**
	 * Given by the adapter in newView and read only on a practice click.
	 */
	private UserCollectListAdapter.UserCollectListAdapterDelegate delegate;
}
