package com.sytatra.tiku.ui.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a tree from nodes given in pre-order with their levels: a node at level n becomes the
 * last child of the node most recently added at level n - 1.
 */
public class TreeBuilder<T> {

	private final TreeStateManager<T> manager;
	/** lastAtLevel.get(n) is the node most recently added at level n. */
	private final List<T> lastAtLevel = new ArrayList<T>();

	public TreeBuilder(final TreeStateManager<T> manager) {
		this.manager = manager;
	}

	public void sequentiallyAddNextNode(final T id, final int level) {
		T parent = level == 0 ? null : lastAtLevel.get(level - 1);
		manager.addNode(parent, id);
		while (lastAtLevel.size() > level) {
			lastAtLevel.remove(lastAtLevel.size() - 1);
		}
		lastAtLevel.add(id);
	}
}
