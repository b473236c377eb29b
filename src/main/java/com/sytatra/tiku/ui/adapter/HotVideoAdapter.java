/*
 * Lists Video items from BaseQaAdapter's mData as rows with a cover image, title, description,
 * praise and view counts, and a bottom divider. getView follows the view-holder pattern: a row is
 * inflated and its children looked up only when there is no recycled view carrying a holder tag,
 * and the holder is stored back as the tag at the end. setData replaces the list but ignores null,
 * which keeps the previous list, and it does not itself trigger a refresh.
 */
package com.sytatra.tiku.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.android.common.util.ImageLoaderUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.common.base.BaseQaAdapter;
import com.sytatra.tiku.data.Video;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Introduction: 视频频道adapter
 * 
 */
public class HotVideoAdapter extends BaseQaAdapter<Video> {

	public HotVideoAdapter(Context context, List<Video> mData) {
		super(context, mData);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotQuestionHolder hotQuestionHolder = null;
		// A recycled view without a tag is treated like having no view and is inflated fresh.
		if ((convertView == null || convertView.getTag() == null)) {
			// Inflated with a null root, which is the lint warning the SuppressLint annotation on
			// this method silences.
			convertView = mInflater.inflate(R.layout.item_video_frg_hot_videos,null);
			hotQuestionHolder = new HotQuestionHolder();
			hotQuestionHolder.videoIv = (ImageView) convertView.findViewById(R.id.iv_video_item_pic);
			hotQuestionHolder.titleTv = (TextView) convertView.findViewById(R.id.tv_video_item_title);
			hotQuestionHolder.descTv = (TextView)convertView.findViewById(R.id.tv_video_item_desc);
			hotQuestionHolder.bottomDividerIv = (ImageView)convertView.findViewById(R.id.iv_hot_video_bottom_divider);
			hotQuestionHolder.praiseCtv = (CheckedTextView)convertView.findViewById(R.id.tv_video_item_praise);
			hotQuestionHolder.inspectCtv = (CheckedTextView)convertView.findViewById(R.id.tv_video_item_inspect);
		}else {
			// A reused holder already points at the recycled row's children, so the findViewById
			// lookups are skipped.
			hotQuestionHolder = (HotQuestionHolder) convertView.getTag();
		}

		Video hotQuestion = mData.get(position);

		String title = hotQuestion.getTitle();
		// An empty title or description clears the text view's current text.
		if (!TextUtils.isEmpty(title)) {
			hotQuestionHolder.titleTv.setText(title);
		} else {
			hotQuestionHolder.titleTv.setText("");
		}
		
		String desc = hotQuestion.getDescription();
		if (!TextUtils.isEmpty(desc)) {
			hotQuestionHolder.descTv.setText(desc);
		} else {
			hotQuestionHolder.descTv.setText("");
		}
		
		// Counts are written as decimal text, e.g. 12 becomes "12". Recycled rows get the new
		// value every time.
		int praiseCount = hotQuestion.getPraiseCount();
		if(!TextUtils.isEmpty(String.valueOf(praiseCount))){
			hotQuestionHolder.praiseCtv.setText(String.valueOf(praiseCount));
		}
		
		int viewCount = hotQuestion.getViewCount();
		if(!TextUtils.isEmpty(String.valueOf(viewCount))){
			hotQuestionHolder.inspectCtv.setText(String.valueOf(viewCount));
		}
		
		String coverUrl = hotQuestion.getCover();
		// The default cover goes in first so a recycled row does not show the previous video's
		// image while the new one loads. It also remains in place when there is no URL.
		hotQuestionHolder.videoIv.setImageResource(com.android.ui_resource.R.drawable.video_detail_default_icon);
		if(!TextUtils.isEmpty(coverUrl)){
			ImageLoader.getInstance().displayImage(coverUrl, hotQuestionHolder.videoIv,ImageLoaderUtils.CACHE_OPTIONS_VIDEO);
		}
		
		// Only the last row hides its divider, and INVISIBLE keeps its space. With 5 videos only
		// position 4 hides it, and a row moved away from the end shows it again.
		if(position == mData.size() -1){
			hotQuestionHolder.bottomDividerIv.setVisibility(View.INVISIBLE);
		}else{
			hotQuestionHolder.bottomDividerIv.setVisibility(View.VISIBLE);
		}
		
        // Stores the holder so the next reuse of this row takes the fast path above.
        convertView.setTag(hotQuestionHolder);
        return convertView;
	}

	@Override
	public void setData(List<Video> mData) {
		if(mData == null){
			return;
		}else{
			this.mData = mData;
		}
	}

	/**
	 * Caches the row's child views so that binding does not repeat findViewById.
	 */
	static class HotQuestionHolder {
		CheckedTextView praiseCtv;
		CheckedTextView inspectCtv;
		TextView descTv;
		TextView titleTv;
		ImageView bottomDividerIv;
		ImageView videoIv;
	}
}
