/*
 * Keeps a tree of ids in memory, with a map from id to node and a list of roots that preserves
 * insertion order. The visible list is built by a pre-order walk that enters only expanded nodes.
 * That list is cached until refresh runs, and every change calls refresh, which clears the cache
 * and notifies the observers.
 */
package com.sytatra.tiku.ui.treeview;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InMemoryTreeStateManager<T> implements TreeStateManager<T> {

	private static class Node<T> {
		final T id;
		final int level;
		final List<Node<T>> children = new ArrayList<Node<T>>();
		/**
		 * New nodes start expanded, so a freshly built tree shows every node.
		 */
		boolean expanded = true;

		Node(T id, int level) {
			this.id = id;
			this.level = level;
		}
	}

	/**
	 * Ids are map keys. Adding an id twice replaces the map entry, but the older node stays in its
	 * parent's children.
	 */
	private final Map<T, Node<T>> nodes = new HashMap<T, Node<T>>();
	private final List<Node<T>> roots = new ArrayList<Node<T>>();
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();
	/** Cached until the next change. */
	private List<T> visibleList;

	@Override
	public void addNode(T parent, T id) {
		if (parent == null) {
			Node<T> node = new Node<T>(id, 0);
			roots.add(node);
			nodes.put(id, node);
		} else {
			// The parent must already have been added; an unknown parent gives a null here and a
			// NullPointerException on the next line.
			Node<T> p = nodes.get(parent);
			Node<T> node = new Node<T>(id, p.level + 1);
			p.children.add(node);
			nodes.put(id, node);
		}
		refresh();
	}

	@Override
	public TreeNodeInfo<T> getNodeInfo(T id) {
		Node<T> node = nodes.get(id);
		boolean withChildren = !node.children.isEmpty();
		// A node without children is always reported as not expanded, whatever its flag holds.
		return new TreeNodeInfo<T>(id, node.level, withChildren, withChildren && node.expanded);
	}

	@Override
	public void collapseChildren(T id) {
		if (id == null) {
			for (Node<T> root : roots) {
				collapse(root);
			}
		} else {
			collapse(nodes.get(id));
		}
		refresh();
	}

	private void collapse(Node<T> node) {
		// Every node below is collapsed too, so expanding a node later reveals only its direct
		// children.
		node.expanded = false;
		for (Node<T> child : node.children) {
			collapse(child);
		}
	}

	@Override
	public void expandDirectChildren(T id) {
		// Only this node's flag is set; the children keep their own flags.
		nodes.get(id).expanded = true;
		refresh();
	}

	@Override
	public int getVisibleCount() {
		return getVisibleList().size();
	}

	@Override
	public List<T> getVisibleList() {
		if (visibleList == null) {
			visibleList = new ArrayList<T>();
			addVisible(roots, visibleList);
		}
		return visibleList;
	}

	private void addVisible(List<Node<T>> list, List<T> out) {
		for (Node<T> node : list) {
			out.add(node.id);
			if (node.expanded) {
				addVisible(node.children, out);
			}
		}
	}

	@Override
	public T getNextVisible(T id) {
		List<T> list = getVisibleList();
		// indexOf is a linear search through the visible list.
		int index = list.indexOf(id);
		if (index < 0 || index + 1 >= list.size()) {
			return null;
		}
		return list.get(index + 1);
	}

	@Override
	public void refresh() {
		visibleList = null;
		// Observers are iterated over a copy, so an observer can unregister itself inside
		// onChanged.
		for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
			observer.onChanged();
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
