/*
 * Footer view shown below pull-to-refresh content that shows the state of a "load more" request.
 * The frame layout drives it through the PtuUIHandler callbacks. A failure makes the whole footer
 * clickable, and a click starts a new load. Starting a load removes that click handler again, so
 * only a failed state reacts to taps.
 */
package com.sytatra.tiku.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.common.util.L;
import com.sytatra.tiku.architect.R;

public class PtrDefaultFooter extends RelativeLayout implements PtuUIHandler,
		View.OnClickListener {
	
	private ProgressBar mPbarLoading;
	private ImageView mIvLoadFailure;
	private TextView mTvText;
	/**
	 * Target of the retry click; setPtrFrameLayout must be called before a failure makes the
	 * footer clickable.
	 */
	private PtrFrameLayout mPtrFrameLayout ;

	public PtrDefaultFooter(Context context) {
		super(context);
		initView();
	}

	public PtrDefaultFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PtrDefaultFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.ptr_default_footer,
				this);
		this.mIvLoadFailure = (ImageView) findViewById(R.id.upload_default);
		this.mPbarLoading = (ProgressBar) findViewById(R.id.progress);
		this.mTvText = (TextView) findViewById(R.id.tv_refresh);
		this.setBackgroundColor(getResources().getColor(com.edu.android.common.R.color.common_grey_bg_color));
		// The footer starts hidden; PtrDefaultHandler.checkContentCanShowFooter switches it to
		// VISIBLE.
		this.setVisibility(GONE);
	}

	public void setPtrFrameLayout(PtrFrameLayout ptrFrameLayout){
		mPtrFrameLayout = ptrFrameLayout ;
	}
	@Override
	public void onNoMoreData() {
		L.d(this, "PTU_ NO MORE DATA");
		mIvLoadFailure.setVisibility(View.VISIBLE);
		mPbarLoading.setVisibility(View.GONE);
		mTvText.setText("没有啦！");
	}

	@Override
	public void onUploadFailured() {
		L.d(this, "PTU_ UPLOAD FAILED");
		System.out.println("i'm in onUploadFailured");
		mIvLoadFailure.setVisibility(View.VISIBLE);
		mPbarLoading.setVisibility(View.GONE);
		mTvText.setText("加载失败！");
		// Registering itself here is what turns the failure text into a retry button.
		this.setOnClickListener(this);
	}
	
	@Override
	public void onUploading() {
		L.d(this, "PTU_ UPLOADING");
		// Clears the retry handler so taps during a load do not start a second one.
		this.setOnClickListener(null);
		resetUI() ;
	}

	@Override
	public void onUploadFinish() {
		L.d(this, "PTU_ UPLOADFINISH");
		resetUI();
	}
	
	/**
	 * Shared by the uploading, finished and retry paths: it hides the failure icon, shows the
	 * spinner and shows the loading text.
	 */
	private void resetUI(){
		mIvLoadFailure.setVisibility(View.GONE);
		mPbarLoading.setVisibility(View.VISIBLE);
		mTvText.setText("加载中...");
	}

	@Override
	public void onClick(View arg0) {
		System.out.println("i'm in onClick method of PtrDefaultFooter");
		// Asks the frame to load again, then switches to the loading look right away without
		// waiting for onUploading.
		mPtrFrameLayout.performUpLoading() ;
		resetUI();
		
	}
	
	
	

}
