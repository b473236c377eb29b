/*
 * Footer for the load-more list that shows either a spinner with a loading message or a load-more
 * prompt, and reports its state from the spinner's visibility rather than from a separate flag.
 */
package com.sytatra.tiku.ui.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseLinearLayout;

public class LoadMoreView extends BaseLinearLayout {

	private TextView textView;
	private ProgressBar progressBar;
	
	public LoadMoreView(Context context) {
		super(context);
	}

	public LoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	public static LoadMoreView inflate(LayoutInflater inflater){
		// The layout's root must be this class for the cast to succeed; views made through the
		// constructors skip init, so their progressBar and textView stay null.
		LoadMoreView result = (LoadMoreView) inflater.inflate(R.layout.view_load_more_footer, null);
		result.init();
		return result;
	}
	private void init(){
		progressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
		textView = (TextView) findViewById(R.id.loadmore_message);
	}
	
	public boolean isLoading(){
		return progressBar.getVisibility()==VISIBLE;
	}
	public void setLoading(boolean loading){
		if(loading){
			progressBar.setVisibility(VISIBLE);
			textView.setVisibility(VISIBLE);
			textView.setText(R.string.loading);
		}else{
			progressBar.setVisibility(GONE);
			// The message stays visible in both states; only the spinner is hidden.
			textView.setVisibility(VISIBLE);
			textView.setText(R.string.load_more);
		}
	}
	 
	
}
