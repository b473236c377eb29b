package com.sytatra.tiku.ui.treeview;

import android.database.DataSetObserver;

import java.util.List;

/**
 * Holds the tree and which nodes are expanded. The visible list is the tree in pre-order, entering
 * only the children of expanded nodes. Every change is reported to the registered observers.
 */
public interface TreeStateManager<T> {

	/**
	 * Adds id as the last child of parent; a null parent adds a root.
	 */
	void addNode(T parent, T id);

	TreeNodeInfo<T> getNodeInfo(T id);

	/**
	 * Collapses id and every node below it. null collapses the whole tree, so only the roots show.
	 */
	void collapseChildren(T id);

	/**
	 * Shows the direct children of id; they keep their own (collapsed) state.
	 */
	void expandDirectChildren(T id);

	int getVisibleCount();

	List<T> getVisibleList();

	/**
	 * The visible node after id, or null when id is the last visible node or not visible.
	 */
	T getNextVisible(T id);

	void refresh();

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
