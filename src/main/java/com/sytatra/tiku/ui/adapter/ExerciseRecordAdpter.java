/*
 * Binds a list of integer ids to rows by looking each id up in the ExerciseRecordCache singleton
 * and filling in the exercise name, creation date, difficulty rating, question count and
 * completion state. The views come from the item layout passed to the constructor. setDataSource
 * swaps the id list and refreshes the list view. getCount and getItem read that list directly, so
 * it must be non-null whenever rows are requested. Each bound row keeps its ExerciseWithRecord as
 * the view tag so click handlers can read the record without another lookup.
 */
package com.sytatra.tiku.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.cache.ExerciseRecordCache;
import com.sytatra.tiku.data.ExerciseWithRecord;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * List adapter for exercise records
 * 
 */
public class ExerciseRecordAdpter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected int mItemRes;
    /**Data source*/
    private List<Integer> mData = null;

    public ExerciseRecordAdpter(Context context, List<Integer> data, int itemRes) {
        mContext = context;
        // The list is held by reference, so edits made by the caller show up only after the list
        // view is told to refresh.
        mData = data;
        mItemRes = itemRes;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Reset data source
     */
    public void setDataSource(List<Integer> dataSource) {
        mData = dataSource;
        notifyDataSetChanged();
    }

    /**
     * get data source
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
        // The position doubles as the id, so ids follow row order rather than the records
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, mItemRes);
    }

    private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
        View view;
        // A recycled row is reused as is, and every field below is rewritten so that no data from
        // its previous record remains.
        if (convertView == null) {
            view = mInflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }
        // The binding below dereferences the result, so every id in the list has to be present in
        // the cache.
        ExerciseWithRecord bean = ExerciseRecordCache.getInstance().get(getItem(position));

        TextView tv_exercise_name = (TextView) view.findViewById(R.id.tv_exercise_name);
        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        RatingBar rb_difficult = (RatingBar) view.findViewById(R.id.rb_difficult);
        TextView tv_quenum = (TextView) view.findViewById(R.id.tv_quenum);
        TextView tv_state = (TextView) view.findViewById(R.id.tv_state);

        tv_exercise_name.setText(bean.name);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // createdTime is scaled by 1000 to turn seconds into the milliseconds SimpleDateFormat
        // expects, e.g. 1500000000 becomes 1500000000000.
        tv_date.setText(format.format(bean.createdTime * 1000L));
        rb_difficult.setRating(bean.difficulty);
        tv_quenum.setText("共" + String.valueOf(bean.questionCount) + "道");
        // Only status 4 shows the correct-answer count, e.g. 7 gives "答对7道"; every other status
        // shows "未完成".
        if (bean.status == 4) {
            tv_state.setText("答对" + String.valueOf(bean.correctCount) + "道");
        } else {
            tv_state.setText("未完成");
        }
        view.setTag(bean);
        return view;
    }
}
