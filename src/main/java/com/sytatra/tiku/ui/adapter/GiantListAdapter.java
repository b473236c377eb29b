/*
 * Adapts a three-level tree of Keypoint items to GiantListItem rows on top of
 * BaseKeypointTreeAdapter, which supplies keypointMap and the tree manager and calls newView and
 * bindView. Each new row takes the delegate held at the moment it is created, so setDelegate must
 * run before rows are built for practice clicks to reach it.
 */
package com.sytatra.tiku.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Keypoint;

public class GiantListAdapter extends BaseKeypointTreeAdapter<Keypoint> {

	private static final int NUMBER_OF_TREE_LEVELS = 3;

	public GiantListAdapter(Context context) {
		super(context, NUMBER_OF_TREE_LEVELS);
	}

	@Override
	protected View newView(Context context, ViewGroup root, int position) {
		GiantListItem giantListItem = new GiantListItem(context);
		giantListItem.setDelegate(delegate);
		return giantListItem;
	}

	@Override
	protected int getAdapterViewId() {
		return R.layout.adapter_subject_item;
	}

	@Override
	protected View bindView(View view, Integer position, int level, boolean bHasChildren, boolean bIsExpanded) {
		Keypoint keypoint = keypointMap.get(position);
		GiantListItem giantListItemView = (GiantListItem)view;
		// A row with expanded children is never the bottom of its group, and a root row is the
		// bottom whenever its children are not expanded. A deeper row looks at the next visible
		// item. It stays bottom if that item is missing, has no level, is at level 0, or is deeper
		// than this row. It is not bottom if that item's level is equal to or less than this
		// row's. Example: level 2 followed by level 1 gives false, and level 2 followed by level 0
		// gives true.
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
		giantListItemView.render(keypoint, level, bHasChildren, bIsExpanded, bIsBottom);
		//set enable
		giantListItemView.setEnabled(true);
		return giantListItemView;
	}
	
	private GiantListAdapterDelegate delegate;
	public void setDelegate(GiantListAdapterDelegate del) {
		this.delegate = del;
	}

	/**
	 * Subclasses supply the browse action, and delegate(adapter) registers the instance on an
	 * adapter in one call.
	 */
	public static abstract class GiantListAdapterDelegate {
		public abstract void onBrowseQuestionClick(Keypoint keypoint);
		public void delegate(GiantListAdapter adapter) {
			adapter.setDelegate(this);
		}
	}

}
