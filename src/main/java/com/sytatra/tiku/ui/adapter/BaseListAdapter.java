/*
 * A list adapter that lays out positions as header views, then data items, then footer views.
 * Subclasses supply item view creation, binding and a reuse id. Header and footer views are
 * returned as they are. An item view is reused only when its id equals getReuseId, which every new
 * item view is stamped with. None of the item mutators call notifyDataSetChanged, so callers must
 * call it after changing the data.
 */
package com.sytatra.tiku.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.edu.android.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;

    private List<View> footerViews;

    private List<View> headerViews;

    protected Context context;

    private List<T> items = new ArrayList<T>();

    public BaseListAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        headerViews = new ArrayList<View>();
        footerViews = new ArrayList<View>();
    }

    /**
     * With 2 headers, 3 items and 1 footer, positions 0 to 1 are headers, 2 to 4 are items, and 5
     * is the footer because 5 >= 3 + 2.
     */
    private boolean isFooterView(int itemId) {
        return itemId >= getItemCount() + getHeaderViewCount();
    }

    private boolean isHeaderView(int itemId) {
        return itemId < getHeaderViewCount();
    }

    /**
     * Turns an adapter position into an item index, so with 2 headers position 2 becomes item 0.
     */
    private int realPosition(int pos) {
        return pos - getHeaderViewCount();
    }

    /**
     * A view that is already present is not added a second time.
     */
    public void addFooterView(View footerView) {
        if (!this.footerViews.contains(footerView)) {
            this.footerViews.add(footerView);
        }
    }

    public void addHeaderView(View headerView) {
        if (!this.headerViews.contains(headerView)) {
            this.headerViews.add(headerView);
        }
    }

    public void appendItem(T item) {
        items.add(item);
    }

    public void appendItems(List<T> items2Append) {
        items.addAll(items2Append);
    }

    /**
     * Copies at most max items from the front of the list, so a max of zero or less adds nothing;
     * an empty list returns at once.
     */
    public void appendItems(List<T> items2Append, int max) {
        if (CollectionUtils.isEmpty(items2Append)) {
            return;
        }
        for (int i = 0; i < max && i < items2Append.size(); i++) {
            items.add(items2Append.get(i));
        }
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return getItemCount() + getHeaderViewCount() + getFooterViewCount();
    }

    /**
     * Returns null when there are no items.
     */
    public T getFirstItem() {
        return items.size() > 0 ? items.get(0) : null;
    }

    public int getFirstItemPosition() {
        return getHeaderViewCount();
    }

    public int getFooterViewCount() {
        return footerViews.size();
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    @Override
    public T getItem(int position) {
        // Expects an item position; a header position gives a negative index and throws
        // IndexOutOfBoundsException.
        return items.get(realPosition(position));
    }

    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public T getLastItem() {
        return items.size() > 0 ? items.get(items.size() - 1) : null;
    }

    public int getLastItemPosition() {
        // With no headers and no items this is -1, so isItemView is false for every position.
        return getItemCount() + getHeaderViewCount() - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View returnedView = convertView;
        if (isHeaderView(position)) {
            returnedView = this.headerViews.get(position);
        } else if (this.isFooterView(position)) {
            // The footer index counts past the headers and items, so with 2 headers and 3 items
            // position 5 is footer 0.
            returnedView = this.footerViews.get(position - getHeaderViewCount() - getItemCount());
        } else {
            // A recycled view is kept only if its id matches the reuse id; otherwise a new one is
            // inflated and stamped so that it can be recognized later.
            if (returnedView == null || getReuseId() != convertView.getId()) {
                returnedView = newView(inflater, convertView, parent);
                returnedView.setId(getReuseId());
            }
            // bindView receives the adapter position, headers included, not the item index;
            // getItem performs that conversion.
            bindView(position, returnedView);
        }
        return returnedView;
    }

    public void insertItems(List<T> items2Insert) {
        items.addAll(0, items2Insert);
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers and footers are always disabled, and items follow the base adapter's enabled
        // state.
        return isHeaderView(position) || isFooterView(position) || super.isEnabled(position) == false ? false : true;
    }

    public boolean isItemView(int position) {
        return (position >= getFirstItemPosition()) && (position <= getLastItemPosition());
    }

    public void removeFooterView(View footerView) {
        this.footerViews.remove(footerView);
    }

    public void removeHeaderView(View headerView) {
        this.headerViews.remove(headerView);
    }

    // bind data to view
    protected abstract void bindView(final int position, View convertView);

    // return the resource id for the item view
    protected abstract int getReuseId();

    // inflate a view according to convertView, if connverView is null, means
    // the previous view is not same id as this return view, you should construct a new one.
    protected abstract View newView(LayoutInflater inflater, View convertView, ViewGroup parent);

    /**
     * Uses an item index, not an adapter position.
     */
    public void setItem(int position, T item) {
        items.set(position, item);
    }

    /**
     * The items are replaced by a copy of the given list's contents; the internal list instance is
     * kept.
     */
    public void setItems(List<T> items2Set) {
        clear();
        items.addAll(items2Set);
    }

}
