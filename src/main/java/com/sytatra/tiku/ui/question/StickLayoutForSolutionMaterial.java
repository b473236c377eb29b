/*
 * Implements a panel whose header is resized by dragging or tapping a knob image above the content
 * area. Each touch on the knob first records raw screen coordinates into x and y, then goes to a
 * GestureDetector whose listener turns vertical movement into a new header height. Layout heights
 * are measured lazily, on the first scroll or tap, because measured sizes exist only after layout.
 * Every resize ends by writing the height into the header's layout params, which requests a new
 * layout.
 */
package com.sytatra.tiku.ui.question;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.edu.android.common.R;
import com.edu.android.common.annotation.Injector;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.util.L;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;

public class StickLayoutForSolutionMaterial extends BaseRelativeLayout {
	private LinearLayout mContent;
	private int mContentHeight;
	private int mHeaderHeight;
	private int mLastX = 0;
	private int mLastY = 0;
	private GestureDetector mGestureDetector;

	private ImageView mKnod;
	private ScrollView panelContent;
	private ViewGroup sticky_layout;
	private LinearLayout ll_question_content;
	private boolean isFirstTouch=true;
	/**
	 * Measured height of sticky_layout, captured once; it is copied into mOriginalHeaderHeight,
	 * the upper limit for the header.
	 */
	private int mStickyLayoutHeight;
	private int mOriginalHeaderHeight;
	/**
	 * Last requested header height before clamping; taps compare against this value, not against
	 * mHeaderHeight.
	 */
	private int height;
	private int defaultHeight;
	/**
	 * True until the first onScroll, which starts from defaultHeight instead of mHeaderHeight.
	 */
	private boolean ifFirstScroll = true;
	private int screenHeight;
	
	
	@TargetApi(11)
	public StickLayoutForSolutionMaterial(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StickLayoutForSolutionMaterial(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickLayoutForSolutionMaterial(Context context) {
		super(context);
	}

	public void render(){
		
	}

	@Override
	public void applyTheme() {
		super.applyTheme();
		ThemePlugin.getInstance().applyImageResource(mKnod, R.drawable.question_stick_layout_slide);
		ThemePlugin.getInstance().applyBackgroundColor(panelContent, R.color.stick_layout_header_content_bg_color);
		ThemePlugin.getInstance().applyBackgroundColor(ll_question_content, R.color.stick_layout_header_content_bg_color);
		ThemePlugin.getInstance().applyBackgroundColor(mHeader, R.color.stick_layout_header_content_bg_color);
	}

	public static interface OnGiveUpTouchEnventListener {
		public boolean giveUpTouchEvent(MotionEvent event);
	}

	private ViewGroup mHeader;
	
	private int x;
	private int y;

	@Override
	protected void init(Context context, LayoutInflater inflate, AttributeSet attrs) {
		super.init(context, inflate, attrs);
		
		inflate.inflate(com.sytatra.tiku.architect.R.layout.view_sticklayout_solution_material, this);
		Injector.inject(this, this);
		
		mGestureDetector = new GestureDetector(new MySimpleGesture());
		panelContent = (ScrollView) findViewById(com.sytatra.tiku.architect.R.id.panelContent);
		mHeader = (ViewGroup) findViewById(com.sytatra.tiku.architect.R.id.sticky_layout_header);
		mContent = (LinearLayout) findViewById(com.sytatra.tiku.architect.R.id.stick_layout_content);
		mKnod = (ImageView) findViewById(com.sytatra.tiku.architect.R.id.sitck_layout_knod);
		sticky_layout = (ViewGroup) findViewById(com.sytatra.tiku.architect.R.id.sticky_layout);
		ll_question_content = (LinearLayout) findViewById(com.sytatra.tiku.architect.R.id.ll_question_content);
		
		mKnod.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Coordinates are stored before the detector runs, because onScroll computes its
				// delta from these fields rather than from its own event arguments.
				x = (int) event.getRawX();
				y = (int) event.getRawY();
				return mGestureDetector.onTouchEvent(event);
			}
		});
		// mStickyLayoutHeight and mContentHeight are still 0 here, so the first floor in
		// initsetHeaderHeight is 0 and the header starts at 400 unless the knob is wider.
		defaultHeight = 400;
		initsetHeaderHeight(defaultHeight);
	}

	/**
	 * Applies lower bounds only: the height must be at least the sticky height minus the content
	 * height and at least the knob width, with no upper bound. Layout params change only when the
	 * value differs from mHeaderHeight.
	 */
	private void initsetHeaderHeight(int height) {
		if (height < mStickyLayoutHeight - mContentHeight){
			height = mStickyLayoutHeight - mContentHeight;
		}
		if (height < mKnod.getWidth()){
			height = mKnod.getWidth();
		}
		if (mHeaderHeight != height) {
			mHeaderHeight = height;
			System.out.println("--------mHeaderHeight=" + mHeaderHeight);
			ViewGroup.LayoutParams layoutParams = mHeader.getLayoutParams();
			layoutParams.height = mHeaderHeight;
			mHeader.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Measures the view with no size limits and returns its natural height; this replaces the
	 * view's current measured size.
	 */
	public int getViewHeight(ViewGroup view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	/**
	 * Clamps the request between the knob width and mOriginalHeaderHeight. Example: with knob
	 * width 40 and original 1000, a request of 1200 becomes 1000 and a request of 20 becomes 40.
	 */
	private void setHeaderHeight(int height) {
		if (height < mKnod.getWidth()){
			height = mKnod.getWidth();
		}else if(height > mOriginalHeaderHeight){
			height = mOriginalHeaderHeight;
		}
		if (mHeaderHeight != height) {
			mHeaderHeight = height;
			System.out.println("--------mHeaderHeight=" + mHeaderHeight);
			ViewGroup.LayoutParams layoutParams = mHeader.getLayoutParams();
			layoutParams.height = mHeaderHeight;
			mHeader.setLayoutParams(layoutParams);
		}
	}
	class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return super.onDoubleTapEvent(e);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			mLastX = (int) e.getRawX();
			mLastY = (int) e.getRawY();
			L.d(this, "------------------onDown---mLastX=" + mLastX + " mLasty=" + mLastY);
			return super.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			//stickylayout 需只计算一次
			if (isFirstTouch) {
				isFirstTouch=false;
				// The fully open header equals the height of the whole sticky layout, so that
				// value becomes both the limit and the current height.
				mStickyLayoutHeight = sticky_layout.getMeasuredHeight();
				mContentHeight = mContent.getMeasuredHeight();
				mOriginalHeaderHeight = mStickyLayoutHeight;
				mHeaderHeight = mOriginalHeaderHeight;
			}

			// 增量
			int deltaX = x - mLastX;
			// Raw Y grows downward, so dragging down gives a positive deltaY and a taller header;
			// mLastY comes from onDown or the previous scroll.
			int deltaY = y - mLastY;
			L.d(this, "------------------onScroll---deltaX=" + deltaX + " deltaY=" + deltaY);
			
			
			
			// The first scroll is based on defaultHeight, and mHeaderHeight is reloaded from the
			// layout params because the measurement block above overwrote it. Example: dragging
			// down 30 px gives a request of 430, which is then clamped.
			if (ifFirstScroll) {//第一次滚动
				height = defaultHeight + deltaY;
				mHeaderHeight = mHeader.getLayoutParams().height;
				L.d(this,"isFirstScroll="+ifFirstScroll);
				ifFirstScroll = false;
				
			}else{
				L.d(this,"isFirstScroll="+ifFirstScroll);
				height = mHeaderHeight + deltaY;
			}
			setHeaderHeight(height);
			
			// Advancing the last position makes each later delta relative to the previous scroll
			// event, not the down event.
			mLastX = x;
			mLastY = y;
			System.out.println("----------------mContentHeight="+mContentHeight+"-------mOriginalHeaderHeight="+mOriginalHeaderHeight+"向减得="+(mOriginalHeaderHeight - mContentHeight));
			
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			//没有扫过得情况，特殊处理
			if (mOriginalHeaderHeight==0) {
				if (isFirstTouch) {
					mStickyLayoutHeight = sticky_layout.getMeasuredHeight();
					mContentHeight = mContent.getMeasuredHeight();
					mOriginalHeaderHeight = mStickyLayoutHeight;
					mHeaderHeight = mOriginalHeaderHeight;
					height = mStickyLayoutHeight - mContentHeight;
				}
				Log.i("MyGesture", "onSingleTapUp");
				int boundary = mKnod.getWidth();
				if (height < (boundary + 10)) {
					// When this tap has just taken the measurements, height keeps the derived
					// value instead of jumping to full height.
					if (!isFirstTouch) {
						height = mOriginalHeaderHeight;
					}
					
					isFirstTouch = false;
					setHeaderHeight(height);
				} else if (height > (mOriginalHeaderHeight - 10)) {
					height = mOriginalHeaderHeight - mContentHeight ;
					setHeaderHeight(height);
				} else {
					Toast.makeText(getContext(), "拖动试试~", Toast.LENGTH_SHORT).show();
				}	
			}else {
				Log.i("MyGesture", "onSingleTapUp");
				int boundary = mKnod.getWidth();
				L.d(this, "--------------boundary"+boundary+",------height"+height);
				// A tap toggles the header. Near-collapsed (below knob width plus 10) opens it to
				// full height, near-full (above the limit minus 10) shrinks it to the limit minus
				// the content height, and anything else shows a hint. Example: with limit 1000,
				// content 600 and knob 40, height 30 opens to 1000; the next tap sees 1000 > 990
				// and sets 400; a third tap at 400 only shows the hint.
				if (height < (boundary + 10)) {
					height = mOriginalHeaderHeight ;
					setHeaderHeight(height);
				} else if (height > (mOriginalHeaderHeight - 10)) {
					height = mOriginalHeaderHeight - mContentHeight ;
					setHeaderHeight(height);
				} else {
					Toast.makeText(getContext(), "拖动试试~", Toast.LENGTH_SHORT).show();
				}
			}
			return super.onSingleTapUp(e);
		}
	}
}
