/*
 * Base list adapter holding a replaceable list and a LayoutInflater for the rows its subclasses
 * build.
 */
package com.sytatra.tiku.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over mData; subclasses build the rows. A null list shows no rows.
 */
public abstract class BaseQaAdapter<T> extends BaseAdapter {

	protected List<T> mData;
	protected LayoutInflater mInflater;

	public BaseQaAdapter(Context context, List<T> data) {
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the reference; the list redraws after notifyDataSetChanged.
	 */
	public void setData(List<T> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		// Valid only for 0 <= position < getCount.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position serves as its id.
		return position;
	}
}
