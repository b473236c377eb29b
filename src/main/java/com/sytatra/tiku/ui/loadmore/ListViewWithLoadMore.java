/*
 * A ListView that keeps a footer for loading more and calls a listener when the list is scrolled
 * to the bottom or the footer is tapped. It registers itself as its own scroll listener at
 * construction and forwards events to any listener set from outside. The footer is created lazily
 * by setLoading, which setAdapter calls when none exists; hideLoadMore removes it, and the next
 * setLoading or setAdapter brings it back. Header views are tracked so they never open a context
 * menu.
 */
package com.sytatra.tiku.ui.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * 有上拉加载更多功能的ListView，可在滚至底部触发加载更多动作，并接受回调。
 *
 */
public class ListViewWithLoadMore extends ListView implements AbsListView.OnScrollListener, ILoadMore {
	private static final Object FLAG = new Object();
	/**
	 * Weak keys let a header dropped elsewhere be collected; every entry maps to FLAG because only
	 * the key set is read.
	 */
	private final WeakHashMap<View, Object> headerRef = new WeakHashMap<View, Object>();
	private LoadMoreView loadMoreView;
	protected OnScrollListener scrollListener;
	private OnLoadMoreListener loadMoreListener;

	public ListViewWithLoadMore(Context context) {
		super(context);
		init(context);
	}

	public ListViewWithLoadMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ListViewWithLoadMore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * add loadmore view to list bottom.
	 *
	 * @param loadMoreView
	 */
	private final void addLoadMoreView(LoadMoreView loadMoreView) {
		if (this.getLoadMoreView() != null) {
			removeLoadMoreView();
		}

		this.loadMoreView = loadMoreView;

		innerAddLoadMoreView(loadMoreView);

		loadMoreView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				innerLoadMore();
			}

		});

		// A new footer starts in the loading state; setLoading then switches it to the requested
		// state.
		loadMoreView.setLoading(true);

	}

	/**
	 * Whether the view is in header view.
	 *
	 * @param view
	 * @return
	 */
	private final boolean isInHeaderView(View view) {
		boolean isInHeaderView = false;
		for (Iterator<View> ite = headerRef.keySet().iterator(); ite.hasNext();) {
			final View headerView = ite.next();
			// The view must be the header itself or the exact one found under its id, so a view
			// elsewhere that shares the id does not count.
			if (headerView == view || headerView.findViewById(view.getId()) == view) {
				isInHeaderView = true;
				break;
			}
		}

		return isInHeaderView;
	}

	private void removeLoadMoreView() {
		LoadMoreView footerView = getLoadMoreView();
		if (footerView != null) {
			ListAdapter adapter = getAdapter();
			// When the adapter is not a HeaderViewListAdapter, the footer is removed with the
			// adapter detached, and then the adapter is set again.
			if (adapter != null && !(adapter instanceof HeaderViewListAdapter)) {
				setAdapter(null);
				innerRemoveLoadMoreView(footerView);
				setAdapter(adapter);
			}

			innerRemoveLoadMoreView(footerView);

		}

	}

	@Override
	public void addHeaderView(View headerView, Object data, boolean bIsSelectable) {
		super.addHeaderView(headerView, data, bIsSelectable);

		headerRef.put(headerView, FLAG);
	}

	protected boolean canLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Counts include headers and footers, so with first 10, visible 8 and total 18 the test is
		// 18 >= 18 and passes; an empty list (0, 0, 0) passes too.
		return firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	protected LoadMoreView getLoadMoreView() {
		return loadMoreView;
	}

	public boolean hasOnLoadMoreListener() {
		return loadMoreListener != null;
	}

	@Override
	public void hideLoadMore() {
		removeLoadMoreView();
	}

	protected void init(Context context) {
		// Uses the superclass setter because the override below only stores an outside listener,
		// which leaves this view as the one the list really calls.
		super.setOnScrollListener(this);
	}

	protected void innerAddLoadMoreView(LoadMoreView loadMoreView) {
		addFooterView(loadMoreView);
	}

	protected void innerLoadMore() {
		LoadMoreView loadMoreView = getLoadMoreView();

		// Nothing here marks the footer as loading, so each onScroll at the bottom calls
		// onLoadMore again until setLoading(true) is called.
		if (loadMoreView != null && !loadMoreView.isLoading() && loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}

	}

	protected void innerRemoveLoadMoreView(LoadMoreView loadMoreView) {
		removeFooterView(loadMoreView);

		this.loadMoreView = null;
	}

	public boolean isLoading() {
		LoadMoreView footerView = getLoadMoreView();
		return footerView != null && footerView.isLoading();
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (this.canLoadMore(firstVisibleItem, visibleItemCount, totalItemCount)) {
			innerLoadMore();
		}

		if (this.scrollListener != null) {
			this.scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		if (this.scrollListener != null) {
			this.scrollListener.onScrollStateChanged(absListView, scrollState);
		}
	}

	/**
	 * scroll to position 0.
	 */
	public void scrollToTop() {
		// Posting runs setSelection(0) after the work already queued on this view.
		post(new Runnable() {

			@Override
			public void run() {
				setSelection(0);
			}
		});
	};

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Creating the footer first means it is already added when super.setAdapter wraps the
		// adapter.
		if (getLoadMoreView() == null) {
			setLoading(false);
		}

		super.setAdapter(adapter);
	}

	@Override
	public void setLoading(boolean bLoading) {
		if (getLoadMoreView() == null) {
			LoadMoreView loadMoreView = LoadMoreView.inflate(LayoutInflater.from(getContext()));

			addLoadMoreView(loadMoreView);
		}
		// Skips the call when the footer already shows loading.
		if (bLoading && !this.isLoading()) {
			getLoadMoreView().setLoading(true);
		}
		if (!bLoading) {
			getLoadMoreView().setLoading(false);
		}
	}

	@Override
	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public boolean showContextMenuForChild(View view) {
		// Header views and their children get no context menu.
		if (isInHeaderView(view)) {
			return false;
		}

		return super.showContextMenuForChild(view);
	}

	public void showLoadMore(boolean loading) {
		setLoading(loading);
	}

}
