/*
 * Adapts a four-level tree of UserQuestionErrorsPage items to UserErrosGiantListItem rows on top
 * of BaseKeypointTreeAdapter, which supplies keypointMap and the tree manager and calls newView
 * and bindView. Each row gets the delegate held when it is created, so setDelegate must be called
 * before rows are built.
 */
package com.sytatra.tiku.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.UserQuestionErrorsPage;

public class UserErrorsListAdapter extends BaseKeypointTreeAdapter<UserQuestionErrorsPage> {

	private static final int NUMBER_OF_TREE_LEVELS = 4;

	public UserErrorsListAdapter(Context context) {
		super(context, NUMBER_OF_TREE_LEVELS);
	}

	@Override
	protected View newView(Context context, ViewGroup root, int position) {
		UserErrosGiantListItem giantListItem = new UserErrosGiantListItem(context);
		giantListItem.setDelegate(delegate);
		return giantListItem;
	}

	@Override
	protected int getAdapterViewId() {
		return R.layout.adapter_user_error_list;
	}

	@Override
	protected View bindView(View view, Integer position, int level, boolean bHasChildren, boolean bIsExpanded) {
		UserQuestionErrorsPage userCollectListPage = keypointMap.get(position);
		UserErrosGiantListItem giantListItemView = (UserErrosGiantListItem) view;
		// The bottom flag follows the same rule as the sibling tree adapters. An expanded parent
		// is never the bottom. A root row without expanded children always is. A deeper row is the
		// bottom unless the next visible item exists and has a level from 1 up to its own.
		// Example: level 2 followed by level 2 gives false; level 2 followed by level 3 gives
		// true.
		boolean bIsBottom = !(bHasChildren && bIsExpanded);
		if (bIsBottom && level != 0) {
			Integer nextVisibleId = getManager().getNextVisible(position);
			if (nextVisibleId == null || keypointMap.get(nextVisibleId) == null) {
				bIsBottom = true;
			} else {
				Integer nextLv = keypointMap.get(nextVisibleId).getLevel();
				if (nextLv == null) {
					bIsBottom = true;
				} else if (nextLv == 0 || nextLv > level) {
					bIsBottom = true;
				} else {
					bIsBottom = false;
				}
			}
		}
		giantListItemView.render(userCollectListPage, level, bHasChildren, bIsExpanded, bIsBottom);
		// set enable
		giantListItemView.setEnabled(true);
		return giantListItemView;
	}

	private UserErrorsListAdapterDelegate delegate;

	public void setDelegate(UserErrorsListAdapterDelegate del) {
		this.delegate = del;
	}

	/**
	 * Subclasses supply the browse action, and delegate(adapter) registers the instance on an
	 * adapter in one call.
	 */
	public static abstract class UserErrorsListAdapterDelegate {
		public abstract void onBrowseQuestionClick(UserQuestionErrorsPage keypoint);

		public void delegate(UserErrorsListAdapter adapter) {
			adapter.setDelegate(this);
		}
	}

}
