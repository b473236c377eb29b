/*
 * Adapts a tree held by a TreeStateManager to a ListAdapter. Each list position maps to an ID in
 * the manager's visible list, and the node info for that ID gives the level, child flag and
 * expanded flag used to build rows. Subclasses create and bind the row views and react to clicks.
 * handleItemClick toggles a node with children through the manager. Data-set observers are
 * registered on the manager itself, so its changes reach the list instead of calls on this
 * adapter.
 */
package com.sytatra.tiku.ui.treeview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.edu.android.common.util.L;

public abstract class BaseTreeViewAdapter<ID> extends BaseAdapter implements ListAdapter {

	protected abstract View bindView(View view, ID id, int level, boolean hasChildren, boolean expanded);

	protected abstract int getAdapterViewId();

	protected abstract View newView(final Context context, final ViewGroup parentView, final int level);

	protected abstract void onItemClick(ID id, boolean expanded);

	protected Context context;

	public final TreeStateManager<ID> treeStateManager;

	/**
	 * Returned as the view type count; each node's level is used as its view type, so levels must
	 * fall from 0 to numberOfLevels - 1.
	 */
	private final int numberOfLevels;

	public BaseTreeViewAdapter(final Context context, final TreeStateManager<ID> treeStateManager, final int numberOfLevels) {
		this.treeStateManager = treeStateManager;
		this.context = context;
		this.numberOfLevels = numberOfLevels;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * Nodes without children are left unchanged. An expanded node collapses its children, and a
	 * collapsed one expands only its direct children.
	 */
	protected void expandCollapse(final ID id) {
		final TreeNodeInfo<ID> info = this.treeStateManager.getNodeInfo(id);
		if (info.hasChildren()) {
			if (info.isExpanded()) {
				this.treeStateManager.collapseChildren(id);
			} else {
				this.treeStateManager.expandDirectChildren(id);
			}
		}
	}

	@Override
	public int getCount() {
		return this.treeStateManager.getVisibleCount();
	}

	/**
	 * Returns getItemId for the position, boxed into a Long, rather than the tree ID.
	 */
	@Override
	public Object getItem(int index) {
		return this.getItemId(index);
	}

	@Override
	public int getItemViewType(int position) {
		final TreeNodeInfo<ID> nodeInfo = this.getTreeNodeInfo(position);
		return nodeInfo.getLevel();
	}

	protected TreeStateManager<ID> getManager() {
		return this.treeStateManager;
	}

	/**
	 * The position indexes the manager's current visible list, so it is valid only from 0 to
	 * getCount() - 1.
	 */
	public ID getTreeId(final int position) {
		return this.treeStateManager.getVisibleList().get(position);
	}

	public TreeNodeInfo<ID> getTreeNodeInfo(final int position) {
		final ID id = this.getTreeId(position);
		return this.treeStateManager.getNodeInfo(id);
	}

	/**
	 * A recycled view is reused only if its id equals getAdapterViewId(); otherwise a new view is
	 * made for the node's level. Either way it is bound to the node's current state.
	 */
	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parentView) {
		L.d(this, "Creating a view based on " + convertView + " with position " + position);
		View viewToUse = convertView;
		final TreeNodeInfo<ID> nodeInfo = getTreeNodeInfo(position);
		if ((viewToUse == null) || (viewToUse.getId() != this.getAdapterViewId())) {
			viewToUse = this.newView(this.context, parentView, nodeInfo.getLevel());
		}
		this.bindView(viewToUse, nodeInfo.getId(), nodeInfo.getLevel(), nodeInfo.hasChildren(), nodeInfo.isExpanded());
		return viewToUse;
	}

	@Override
	public int getViewTypeCount() {
		return this.numberOfLevels;
	}

	/**
	 * Clicks on leaf nodes do nothing. The node info is read again after the toggle, so
	 * onItemClick receives the new expanded state.
	 */
	public void handleItemClick(final View view, final int position) {
		final TreeNodeInfo<ID> info = getTreeNodeInfo(position);
		final ID id = info.getId();
		if (info.hasChildren()) {
			this.expandCollapse(id);
			onItemClick(id, this.treeStateManager.getNodeInfo(id).isExpanded());
		}

	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return this.getCount() == 0;
	}

	@Override
	public boolean isEnabled(int index) {
		return true;
	}

	public void refresh() {
		this.treeStateManager.refresh();
	}

	/**
	 * Observers are kept by the manager rather than by BaseAdapter's own registry, so change
	 * notices come from it.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		this.treeStateManager.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		this.treeStateManager.unregisterDataSetObserver(observer);
	}

}
