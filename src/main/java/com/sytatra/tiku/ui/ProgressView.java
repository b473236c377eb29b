/*
 * Shows a progress panel with a themed title over a shaped background, never smaller than 120 by
 * 80 dp. The title text comes from either a string resource or a string, and only the string form
 * hides the title when the text is empty.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.edu.android.common.R;
import com.edu.android.common.util.StringUtils;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;

/**
 * 进度提示视图
 */
public class ProgressView extends BaseRelativeLayout{

	/**
	 * Converted to pixels once, when the class loads.
	 */
	private static final int MIN_WIDTH = UIUtils.dip2pix(120);
	private static final int MIN_HEIGHT = UIUtils.dip2pix(80);
	private TextView titleView;

	public ProgressView(Context context){
		super(context);
	}

	public ProgressView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	@Override
	public void applyTheme(){
		super.applyTheme();
		getThemePlugin().applyTextColor(titleView, R.color.text_progress);
	}

	@Override
	protected void init(Context context, LayoutInflater inflater, AttributeSet attrs){
		super.init(context, inflater, attrs);
		inflater.inflate(com.sytatra.tiku.architect.R.layout.view_progress, this);
		titleView = (TextView)findViewById(com.sytatra.tiku.architect.R.id.tv_dialog_msg);

		setBackgroundResource(com.sytatra.tiku.architect.R.drawable.shape_progress_view_bg);
		setMinimumWidth(MIN_WIDTH);
		setMinimumHeight(MIN_HEIGHT);
	}

	/**
	 * 显示标题
	 * @param resId
	 */
	public void setTitle(int resId){
		// Sets the text without changing visibility, so a title hidden by an earlier empty string
		// stays hidden.
		titleView.setText(resId);
	}

	/**
	 * 显示标题
	 * @param title
	 */
	public void setTitle(String title){
		if(StringUtils.isEmpty(title)){
			titleView.setVisibility(View.GONE);
		}else{
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
	}
}
