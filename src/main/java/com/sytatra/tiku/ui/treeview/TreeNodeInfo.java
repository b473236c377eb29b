package com.sytatra.tiku.ui.treeview;

/**
 * Read-only snapshot of one node, as the adapter needs it to bind a row.
 */
public class TreeNodeInfo<T> {

	private final T id;
	private final int level;
	private final boolean withChildren;
	private final boolean expanded;

	public TreeNodeInfo(final T id, final int level, final boolean withChildren, final boolean expanded) {
		this.id = id;
		this.level = level;
		this.withChildren = withChildren;
		this.expanded = expanded;
	}

	public T getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public boolean hasChildren() {
		return withChildren;
	}

	/**
	 * Only a node with children can be expanded.
	 */
	public boolean isExpanded() {
		return expanded;
	}
}
