/*
 * Adapts a four-level tree of UserCollectListPage items to UserCollectsGiantListItem rows on top
 * of BaseKeypointTreeAdapter, which supplies keypointMap and the tree manager and calls newView
 * and bindView. Rows take the delegate held at the moment of creation, so setDelegate must run
 * before rows are built.
 */
package com.sytatra.tiku.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.UserCollectListPage;

public class UserCollectListAdapter extends BaseKeypointTreeAdapter<UserCollectListPage> {

	private static final int NUMBER_OF_TREE_LEVELS = 4;

	public UserCollectListAdapter(Context context) {
		super(context, NUMBER_OF_TREE_LEVELS);
	}

	@Override
	protected View newView(Context context, ViewGroup root, int position) {
		UserCollectsGiantListItem giantListItem = new UserCollectsGiantListItem(context);
		giantListItem.setDelegate(delegate);
		return giantListItem;
	}

	@Override
	protected int getAdapterViewId() {
		return R.layout.adapter_user_collect_list;
	}

	
	@Override
	protected View bindView(View view, Integer position, int level, boolean bHasChildren, boolean bIsExpanded) {
		UserCollectListPage userCollectListPage = keypointMap.get(position);
		UserCollectsGiantListItem giantListItemView = (UserCollectsGiantListItem)view;
		// Same bottom-of-group rule as the other tree adapters. An expanded parent is never the
		// bottom, and a collapsed or leaf root row always is. A deeper row is the bottom unless
		// the next visible item has a level of 1 or more that is no deeper than its own. Example:
		// level 3 followed by level 2 gives false; level 3 followed by a root gives true.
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
		//set enable
		giantListItemView.setEnabled(true);
		return giantListItemView;
	}
	
	private UserCollectListAdapterDelegate delegate;
	public void setDelegate(UserCollectListAdapterDelegate del) {
		this.delegate = del;
	}

	/**
	 * Subclasses supply the browse action, and delegate(adapter) registers the instance on an
	 * adapter in one call.
	 */
	public static abstract class UserCollectListAdapterDelegate {
		public abstract void onBrowseQuestionClick(UserCollectListPage keypoint);
		public void delegate(UserCollectListAdapter adapter) {
			adapter.setDelegate(this);
		}
	}

}
