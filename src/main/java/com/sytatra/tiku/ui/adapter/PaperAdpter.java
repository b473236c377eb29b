/*
 * Binds a list of integer paper ids to rows by looking each id up in the PaperCache singleton and
 * showing the paper's name, difficulty rating and how many times it was completed. The views come
 * from the item layout given to the constructor. setDataSource swaps the list and refreshes.
 * getCount and getItem read that list directly, so it must not be null while rows are requested.
 * Each bound row keeps its Papers object as the view tag.
 */
package com.sytatra.tiku.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.cache.PaperCache;
import com.sytatra.tiku.data.Papers;

import java.util.List;

/**
 * Encapsulation exercise list adapter
 * 
 */
public class PaperAdpter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected int mItemRes;
    /**Data source*/
    private List<Integer> mData = null;

    public PaperAdpter(Context context, List<Integer> data, int itemRes) {
        mContext = context;
        // Held by reference, not copied, so caller edits appear only after a refresh.
        mData = data;
        mItemRes = itemRes;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * reset data source. 
     */
    public void setDataSource(List<Integer> dataSource) {
        mData = dataSource;
        notifyDataSetChanged();
    }

    /**
     * Get list data source. 
     */
    public List<Integer> getDataSource() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Integer getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow row order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, mItemRes);
    }

    private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
        View view;
        if (convertView == null) {
            view = mInflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }
        // Every id in the list must exist in the cache, because the result is dereferenced right
        // away.
        Papers bean = PaperCache.getInstance().get(getItem(position));

        TextView mExerciseName = (TextView) view.findViewById(R.id.tv_exercise_name);
        RatingBar mRating = (RatingBar) view.findViewById(R.id.rb_difficult);
        TextView mQueNum = (TextView) view.findViewById(R.id.tv_quenum);
        mExerciseName.setText(bean.name);
        mRating.setRating(bean.difficulty);
        // A done count below 1 hides the text but keeps its space. Otherwise it is shown in gray,
        // e.g. 3 gives "完成3次". Both branches set visibility, so recycled rows never keep stale
        // state.
        if (bean.doneCount < 1) {
            mQueNum.setVisibility(View.INVISIBLE);
        } else {
            mQueNum.setVisibility(View.VISIBLE);
            mQueNum.setTextColor(Color.rgb(150, 150, 150));
            mQueNum.setText("完成" + String.valueOf(bean.doneCount) + "次");
        }
        view.setTag(bean);
        return view;
    }
}
