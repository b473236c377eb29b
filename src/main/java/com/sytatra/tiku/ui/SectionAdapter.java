/*
 * Presents sections of items as one flat list, with each section's header row followed by its item
 * rows. Subclasses supply the counts and build the views, and the adapter maps each flat position
 * to a section index and an item index, where -1 marks the header.
 */
package com.sytatra.tiku.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionAdapter extends BaseAdapter{

	public static final int TYPE_ITEM = 0;
	public static final int TYPE_SECTION = 1;

	protected abstract int getItemCount(int sectionId);

	protected abstract View getItemView(int sectionId, int positionInSection, View convertView, ViewGroup parent);

	/**
	 * 返回分段的数量
	 * @return
	 */
	protected abstract int getSectionCount();

	protected abstract View getSectionView(int sectionId, View convertView, ViewGroup parent);

	@Override
	public final int getCount(){
		int sectionCount = getSectionCount();
		// Starts from one header row per section; sections of 2 and 3 items give 2 + 5 = 7 rows.
		int count = sectionCount;
		for(int i = 0; i < sectionCount; i++){
			count += getItemCount(i);
		}
		return count;
	}

	@Override
	public Object getItem(int position){
		return null;
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	private int[] getSectionItem(int position){
		int position0 = 0;
		// Walks the sections in order; with sections of 2 and 3 items, position 4 passes header 0,
		// items 1-2 and header 3, giving section 1, item 0. Positions at or past getCount throw,
		// and each lookup takes time linear in the number of sections.
		for(int i = 0; i < getSectionCount(); i++){
			if(position0 == position){
				return new int[]{i, -1};
			}
			position0 += 1;
			int itemCount = getItemCount(i);
			int relPos = position - position0;
			if(relPos < itemCount){
				return new int[]{i, relPos};
			}else{
				position0 += itemCount;
			}
		}
		throw new RuntimeException("Invalid position");
	}

	@Override
	public int getItemViewType(int position){
		if(getSectionItem(position)[1] != -1){
			return TYPE_ITEM;
		}else{
			return TYPE_SECTION;
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent){
		int[] si = getSectionItem(position);
		return si[1] == -1 ? getSectionView(si[0], convertView, parent) : getItemView(si[0], si[1], convertView, parent);
	}

	@Override
	public final int getViewTypeCount(){
		return 2;
	}
}
