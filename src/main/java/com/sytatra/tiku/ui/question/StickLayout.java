/*
 * A question panel whose header height is dragged or snapped with a knob image, with a text field
 * whose content is reported as an answer to a registered delegate. init inflates the layout, looks
 * up the views, wires the text watcher and routes knob touches into a GestureDetector. The knob's
 * touch listener stores raw coordinates in shared fields before the detector runs, and the gesture
 * listener then resizes the header on scroll and snaps it on a single tap. Heights are measured
 * lazily on the first scroll or tap, because views have no size before layout, and are kept in
 * fields shared by both callbacks.
 */
package com.sytatra.tiku.ui.question;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.android.common.R;
import com.edu.android.common.annotation.Injector;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.util.L;
import com.edu.android.common.util.StringUtils;
import com.google.common.collect.Lists;
import com.sytatra.tiku.data.QuestionOption;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;

import java.util.List;

public class StickLayout extends BaseRelativeLayout {
	private int mTouchSlop;
	public static final int STATUS_EXPANDED = 1;
	public static final int STATUS_COLLAPSED = 2;
	private int mStatus = STATUS_EXPANDED;
	/**
	 * Latest raw pointer position, written by the knob's touch listener before the detector sees
	 * the same event, so onScroll reads the current finger position.
	 */
	private int x,y;
	/**
	 * Pointer position at the previous scroll step, reset in onDown so the first delta is measured
	 * from the press point.
	 */
	private int mLastX = 0;
	private int mLastY = 0;
	private ViewGroup mHeader;
	private LinearLayout mContent;
	private EditText mEditTxt;
	private ImageView mKnod;
	private ViewGroup sticky_layout;
	private ScrollView panelContent;
	private TextView tv_warn;
	/**
	 * Upper clamp for the header and its fully expanded height; it stays 0 until measured, which
	 * onSingleTapUp uses to detect the unmeasured state.
	 */
	private int mOriginalHeaderHeight;
	/**
	 * Last height applied to the header; setHeaderHeight compares against it to skip redundant
	 * layout changes.
	 */
	private int mHeaderHeight;
	private OnGiveUpTouchEnventListener mGiveUpTouchEventListener;
	private static final String TAG = "StickyLayout";
	/**
	 * Natural height of mContent from an unconstrained measure, used to derive the collapsed
	 * header height.
	 */
	private int mContentHeight;
	public StickLayout(Context context) {
		super(context);
	}

	public StickLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public StickLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void applyTheme() {
		super.applyTheme();
		
		ThemePlugin.getInstance().applyImageResource(mKnod, R.drawable.question_stick_layout_slide);
		ThemePlugin.getInstance().applyBackgroundColor(panelContent, R.color.stick_layout_header_content_bg_color);
		ThemePlugin.getInstance().applyTextColor(tv_warn, R.color.stick_layout_header_content_bg_color);
		ThemePlugin.getInstance().applyBackgroundDrawable(mContent, R.drawable.question_stick_layout_background);
		ThemePlugin.getInstance().applyBackgroundDrawable(mEditTxt, R.drawable.question_stick_layout_container);
	}
	
	public void render() {
	}

	@Override
	protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
		super.init(context, inflater, attrs);
		// Inflating with this as root attaches the layout's views directly under this container,
		// so the findViewById calls below can resolve them.
		inflater.inflate(com.sytatra.tiku.architect.R.layout.view_sticklayout, this);
		Injector.inject(this, this);
		mGestureDetector=new GestureDetector(new MySimpleGesture());
		panelContent=(ScrollView) this.findViewById(com.sytatra.tiku.architect.R.id.panelContent);
		tv_warn=(TextView) this.findViewById(com.sytatra.tiku.architect.R.id.tv_warn);
		mHeader = (ViewGroup) this.findViewById(com.sytatra.tiku.architect.R.id.sticky_layout_header);
		mContent = (LinearLayout) this.findViewById(com.sytatra.tiku.architect.R.id.stick_layout_content);
		mKnod = (ImageView)this.findViewById(com.sytatra.tiku.architect.R.id.sitck_layout_knod);
		sticky_layout=(ViewGroup) this.findViewById(com.sytatra.tiku.architect.R.id.sticky_layout);
		mEditTxt=(EditText) findViewById(com.sytatra.tiku.architect.R.id.content_edit_txt);
		mEditTxt.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-blank text is reported, trimmed, as one option named "txt" inside a
				// one-element nested list. Blank text reports no answer. The delegate is called
				// without a null check, so it must be set before the user types.
				if(mEditTxt.getText()!=null&&StringUtils.isNotEmpty(mEditTxt.getText().toString().trim())){
					List<List<QuestionOption>> qoss=Lists.newArrayList();
					List<QuestionOption> qos=Lists.newArrayList();
					QuestionOption qo=new QuestionOption();
					qo.name="txt";
					qo.value=mEditTxt.getText().toString().trim();
					qos.add(qo);
					qoss.add(qos);
					richTextDelegate.onAnswerChange(qoss);
				} else {
					richTextDelegate.onAnswerChange(null);
				}
			}});
		// A click listener makes the knob clickable, so its own onTouchEvent consumes the down
		// event even when the detector returns false, and later move and up events keep reaching
		// the touch listener.
		mKnod.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
			}
			
		});
		
		
		mKnod.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Raw screen coordinates are used because the knob moves as the header resizes,
				// which would shift view-relative coordinates mid-drag.
				x = (int) event.getRawX();
				y = (int) event.getRawY();
				return mGestureDetector.onTouchEvent(event);
			}
		});
	}

	
	/**
	 * Measures with UNSPECIFIED specs on both axes, so the result is the view's natural height
	 * regardless of the space its parent offers; the view's measured size is overwritten until the
	 * next layout pass.
	 */
	public int getViewHeight(ViewGroup view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}
	
	/**
	 * Full measured height of sticky_layout, captured once at the first gesture.
	 */
	private int mStickyLayoutHeight;

	/**
	 * True until the first scroll or tap has measured the heights; onSingleTapUp also uses it to
	 * make the very first tap collapse.
	 */
	private boolean isFirstTouch=true;
	/**
	 * Requested header height, shared between scroll and tap handling so a tap can snap based on
	 * where a drag left off.
	 */
	private int height;
	/**
	 * Clamps in order: no lower than the collapsed height, then no lower than the knob's width,
	 * otherwise no higher than the original height. With sticky 800, content 300 and knob 60, a
	 * request of 400 becomes 500, 900 becomes 800 and 600 stays.
	 */
	private void setHeaderHeight(int height) {
		if (height < mStickyLayoutHeight - mContentHeight) {
			height =mStickyLayoutHeight - mContentHeight;
		} 
		if (height < mKnod.getWidth()) {
			height = mKnod.getWidth();
		} else if (height > mOriginalHeaderHeight) {
			height = mOriginalHeaderHeight;
		} 
		// Layout params are replaced only on a real change, avoiding a relayout on every scroll
		// event that lands on a clamp.
		if (mHeaderHeight != height) {
			mHeaderHeight = height;
			System.out.println("--------mHeaderHeight="+mHeaderHeight);
			ViewGroup.LayoutParams rl = mHeader
					.getLayoutParams();
			rl.height = mHeaderHeight;
			mHeader.setLayoutParams(rl);
		}
	}
	private GestureDetector mGestureDetector;

	class MySimpleGesture extends GestureDetector.SimpleOnGestureListener{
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
			// Seeds the last position so the first onScroll delta is the distance from the press.
			mLastX=(int) e.getRawX();
			mLastY=(int) e.getRawY();
			L.d(this,"------------------onDown---mLastX="+mLastX+" mLasty="+mLastY);
			return super.onDown(e);
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}
		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Measuring here rather than in init ensures layout has run; the whole sticky height
			// at that moment becomes the original header height.
			if(isFirstTouch){
				isFirstTouch=false;
				mStickyLayoutHeight=sticky_layout.getMeasuredHeight();
				mContentHeight=getViewHeight(mContent);
				mOriginalHeaderHeight=mStickyLayoutHeight;
				mHeaderHeight=mOriginalHeaderHeight;
			}
			
			int deltaX = x - mLastX;
			int deltaY = y - mLastY;
			L.d(this,"------------------onScroll---deltaX="+deltaX+" deltaY="+deltaY);
			// Only vertical movement resizes the header: a 40 px downward drag from 800 requests
			// 840, which setHeaderHeight caps at 800.
			height = mHeaderHeight + deltaY;
			
			setHeaderHeight(height);
			mLastX = x;
			mLastY = y;
			System.out.println("----------------mContentHeight="+mContentHeight+"-------mOriginalHeaderHeight="+mOriginalHeaderHeight+"向减得="+(mOriginalHeaderHeight-mContentHeight));
			System.out.println("-----------------------------sticky_layoutheight="+sticky_layout.getMeasuredHeight());
			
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
			// Snaps the header: within 10 px of the lower boundary it expands to the original
			// height, within 10 px of the original it collapses to original minus content, and
			// anywhere in between a hint toast is shown. With sticky 800, content 300 and knob 60
			// the boundary is 500, so 505 expands, 795 collapses and 650 toasts.
			if(mOriginalHeaderHeight==0){//heights not measured yet
				if(isFirstTouch){
					mStickyLayoutHeight=sticky_layout.getMeasuredHeight();
					mContentHeight=getViewHeight(mContent);
					mOriginalHeaderHeight=mStickyLayoutHeight;
					mHeaderHeight=mOriginalHeaderHeight;
					height = mStickyLayoutHeight-mContentHeight;
				}
				Log.i("MyGesture", "onSingleTapUp");//单击的时候，判断位置
				int boundary ;
				if(mStickyLayoutHeight-mContentHeight<mKnod.getWidth()){
					boundary=mKnod.getWidth();
				}else{
					boundary=mStickyLayoutHeight-mContentHeight;
				}
				
				L.d(this,"--------------boundary"+boundary+",------height"+height);
				if(height<boundary+10){
					// On the first tap height still holds the collapsed value set above, so the
					// header collapses; only later taps in this branch expand it.
					if(!isFirstTouch){
						height=mOriginalHeaderHeight;
					}
					isFirstTouch=false;
					setHeaderHeight(height);
				}else if(height>mOriginalHeaderHeight-10){
					height=mOriginalHeaderHeight-mContentHeight;
					setHeaderHeight(height);
				}else{
					Toast.makeText(getContext(), "拖动试试~", Toast.LENGTH_SHORT).show();
				}
			}else{
				Log.i("MyGesture", "onSingleTapUp");//单击的时候，判断位置
				int boundary ;
				if(mStickyLayoutHeight-mContentHeight<mKnod.getWidth()){
					boundary=mKnod.getWidth();
				}else{
					boundary=mStickyLayoutHeight-mContentHeight;
				}
				
				L.d(this,"--------------boundary"+boundary+",------height"+height);
				if(height<boundary+10){
					height=mOriginalHeaderHeight;
					setHeaderHeight(height);
				}else if(height>mOriginalHeaderHeight-10){
					height=mOriginalHeaderHeight-mContentHeight;
					setHeaderHeight(height);
				}else{
					Toast.makeText(getContext(), "拖动试试~", Toast.LENGTH_SHORT).show();
				}
			}
			return super.onSingleTapUp(e);
		}
		
	}
	
	public interface OnGiveUpTouchEnventListener {
		public boolean giveUpTouchEvent(MotionEvent event);
	}

	/**
	 * Receives answer changes from the text field; delegate(layout) is a shortcut that registers
	 * this instance on the given layout.
	 */
	public abstract static class RichTextDelegate {
		public void delegate(StickLayout layout) {
			layout.setDelegate(this);
		}

		/**
		 * Gets a one-element nested list holding the trimmed text, or null when the field is
		 * blank.
		 */
		public abstract void onAnswerChange(List<List<QuestionOption>> qoss);
	}
	
	private RichTextDelegate richTextDelegate;

	/**
	 * Holds a single delegate; a new call replaces the previous one.
	 */
	public void setDelegate(RichTextDelegate delegate) {
		this.richTextDelegate = delegate;
	}

}
