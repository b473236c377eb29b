package com.sytatra.tiku.ui.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for a BaseTreeViewAdapter: a tap on a row is handed to the adapter, which expands or
 * collapses the node. Header views are not counted in the adapter position.
 */
public class TreeViewList extends ListView {

	private BaseTreeViewAdapter<?> treeAdapter;

	public TreeViewList(Context context) {
		super(context);
		init();
	}

	public TreeViewList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				treeAdapter.handleItemClick(view, position - getHeaderViewsCount());
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		treeAdapter = (BaseTreeViewAdapter<?>) adapter;
		super.setAdapter(adapter);
	}
}
