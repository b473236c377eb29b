/*
 * Lets the user resize a header panel by dragging or tapping a knob image. Touches on the knob
 * store raw screen coordinates in x and y and are then passed to a GestureDetector. Its listener
 * turns drags into height changes and single taps into collapse or expand jumps. The first drag or
 * tap measures the sticky layout and content heights. The header is then held between the knob
 * width and that measured original height. Both height setters rewrite the header's layout params
 * only when the value actually changes.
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

public class StickLayoutForMaterial extends BaseRelativeLayout {

    private LinearLayout mContent;
    private ViewGroup mHeader;
    private ImageView mKnod;
    private GestureDetector mGestureDetector;
    private ScrollView panelContent;
    private ViewGroup sticky_layout;
    /**
     * Both stay 0 until the first scroll or tap measures the sticky layout.
     */
    private int mStickyLayoutHeight;
    private int mOriginalHeaderHeight;
	private LinearLayout ll_question_content;

    private int mLastX = 0;
    private int mLastY = 0;
    /**
     * Gates the one-time measurement of layout and content heights in the gesture callbacks.
     */
    private boolean isFirstTouch = true;
    private int mContentHeight;
    /**
     * Raw coordinates of the latest knob touch, written before the detector runs so onScroll reads
     * the current finger position.
     */
    private int x;
    private int y;
    /**
     * Target header height computed by the last gesture; the next tap reads it to decide whether
     * to expand or collapse.
     */
    private int height;
    private int defaultHeight;
    private int screenHeight;

	/**
	 * The first drag offsets from defaultHeight; later drags offset from mHeaderHeight.
	 */
	private boolean ifFirstScroll=true;
  
	/**
	 * Last height applied to the header, compared so unchanged values skip a layout update.
	 */
	private int mHeaderHeight;
	
    public StickLayoutForMaterial(Context context) {
        super(context);
    }

    public StickLayoutForMaterial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public StickLayoutForMaterial(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Needs the views found in init, so it relies on init having run first.
        ThemePlugin.getInstance().applyImageResource(mKnod, R.drawable.question_stick_layout_slide);
        ThemePlugin.getInstance().applyBackgroundColor(panelContent, R.color.stick_layout_header_content_bg_color);
        ThemePlugin.getInstance().applyBackgroundColor(ll_question_content, R.color.stick_layout_header_content_bg_color);
        ThemePlugin.getInstance().applyBackgroundColor(mHeader, R.color.stick_layout_header_content_bg_color);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(com.sytatra.tiku.architect.R.layout.view_sticklayout_material, this);
        Injector.inject(this,this);
        mGestureDetector = new GestureDetector(new MySimpleGesture());
        panelContent=(ScrollView)findViewById(com.sytatra.tiku.architect.R.id.panelContent);
        mHeader = (ViewGroup) findViewById(com.sytatra.tiku.architect.R.id.sticky_layout_header);
        mContent = (LinearLayout) findViewById(com.sytatra.tiku.architect.R.id.stick_layout_content);
        mKnod=(ImageView)findViewById(com.sytatra.tiku.architect.R.id.sitck_layout_knod);
        sticky_layout=(ViewGroup)findViewById(com.sytatra.tiku.architect.R.id.sticky_layout);
        ll_question_content=(LinearLayout)findViewById(com.sytatra.tiku.architect.R.id.ll_question_content);
       
        mKnod.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 // Raw screen coordinates are used because the knob moves as the header resizes,
				 // so view-relative coordinates would shift under the finger.
				 x = (int) event.getRawX();
	             y = (int) event.getRawY();


				return mGestureDetector.onTouchEvent(event);
			}
		});
        // Initial header height in pixels, also the base for the first drag.
        defaultHeight=400;
        initsetHeaderHeight(defaultHeight);
        
    }

    private void initsetHeaderHeight(int y) {
        // During init both measured heights are still 0, so this bound is 0. An unlaid-out knob
        // has width 0 too, so 400 is applied unchanged.
        if (y < (mStickyLayoutHeight - mContentHeight))
            y = mStickyLayoutHeight - mContentHeight;
        //让其比旋钮图片大
        if (y < mKnod.getWidth())
            y = mKnod.getWidth();
        if (mHeaderHeight != y) {
            mHeaderHeight = y;
            System.out.println("--------mHeaderHeight=" + mHeaderHeight);
            ViewGroup.LayoutParams rl = mHeader.getLayoutParams();
            rl.height = mHeaderHeight;//修改这个值来改变mHeader的高度
            mHeader.setLayoutParams(rl);
        }
    }
    /**
     * Unspecified specs give the height the view wants regardless of its parent; measuring also
     * overwrites the view's measured size.
     */
    public int getViewHeight(ViewGroup view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
    

	/**
     * 设置头部高度，限制在旋钮宽度与原始高度之间
     *
     * @param y
     */
    private void setHeaderHeight(int y) {
    	 //让其比旋钮图片大
    			if (y< mKnod.getWidth())
    			y=mKnod.getWidth();
    			else if (y >mOriginalHeaderHeight) {
            y =mOriginalHeaderHeight;
       }
        // Example with knob width 60 and original 1000: 30 becomes 60, 1200 becomes 1000, 500
        // stays. Before measurement the original is 0, so any value at or above the knob width
        // becomes 0.
        if (mHeaderHeight != y) {
            mHeaderHeight = y;
            System.out.println("--------mHeaderHeight="+mHeaderHeight);
            ViewGroup.LayoutParams rl = mHeader.getLayoutParams();
            rl.height = mHeaderHeight;//修改这个值来改变mHeader的高度
            mHeader.setLayoutParams(rl);
        }
    }
    /**
     * Only onDown, onScroll and onSingleTapUp add behaviour; the other overrides just defer to the
     * defaults.
     */
    class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
        // 双击的第二下Touch down时触发  
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        // 双击的第二下Touch down和up时触发  
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        // 单击抬起时触发  
        public boolean onSingleTapUp(MotionEvent e) {
            // This branch runs only while no height has been measured; once a measurement gives a
            // non-zero height, later taps take the else branch.
            if(mOriginalHeaderHeight==0){
                if (isFirstTouch) {
                    mStickyLayoutHeight = sticky_layout.getMeasuredHeight();
                    mContentHeight =mContent.getMeasuredHeight();
                    mOriginalHeaderHeight=mStickyLayoutHeight;
                    mHeaderHeight=mOriginalHeaderHeight;
                    // Example: sticky layout 1000 and content 700 give 300.
                    height=mStickyLayoutHeight-mContentHeight;
                }
                Log.i("MyGesture", "onSingleTapUp");
                int boundary=mKnod.getWidth();
                // With knob width 60, 300 is neither below 70 nor above 990, so the toast asking
                // the user to drag is shown.
                if (height < (boundary+10))//高度接近旋钮宽度时展开到原始高度
                {
                    // On the very first touch, height keeps the measured difference instead of
                    // jumping to the full original height.
                    if (isFirstTouch==false) {
                        height = mOriginalHeaderHeight;
                    }
                    isFirstTouch = false;
                    setHeaderHeight(height);
                } else if (height > (mOriginalHeaderHeight - 10)) {
                    // Collapsing leaves the header at the original height minus the content
                    // height.
                    height = mOriginalHeaderHeight-mContentHeight;
                    setHeaderHeight(height);
                } else {
                    Toast.makeText(getContext(), "拖动试试~", Toast.LENGTH_SHORT).show();
                }
            }else {
                Log.i("MyGesture", "onSingleTapUp");
                int boundary = mKnod.getWidth();
                L.d(this, "--------------boundary" + boundary + ",------height" + height);
                // Near the knob width the header expands to the original height; near the original
                // height it collapses; anywhere in between a toast prompts dragging.
                if (height < (boundary + 10))//高度接近旋钮宽度时展开到原始高度
                {
                    height = mOriginalHeaderHeight;
                    setHeaderHeight(height);
                } else if (height > (mOriginalHeaderHeight - 10)) {
                    height = mOriginalHeaderHeight - mContentHeight;
                    setHeaderHeight(height);
                } else {
                    Toast.makeText(getContext(), "拖动试试~", Toast.LENGTH_SHORT).show();
                }
            }
            return super.onSingleTapUp(e);
        }

        // 长按时触发  
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        // 滑动时触发  
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Measures once and clears isFirstTouch, so a later tap skips its own measurement.
            if (isFirstTouch) {
                isFirstTouch = false;
                mStickyLayoutHeight = sticky_layout.getMeasuredHeight();
                mContentHeight =  mContent.getMeasuredHeight();
                mOriginalHeaderHeight=mStickyLayoutHeight;
                mHeaderHeight=mOriginalHeaderHeight;
            }
            // x and y come from the touch listener; mLastX and mLastY come from onDown or the
            // previous scroll.
            int deltatX = x - mLastX;
            int deltatY = y - mLastY;
            L.d(this,"------------------onScroll---deltaX="+deltatX+" deltaY="+deltatY);
            if(ifFirstScroll){
                // Example: onDown at y 800 and a scroll at y 830 give a delta of 30, so the height
                // is 430 before clamping.
                height=defaultHeight+deltatY;
                // Reads the height init applied through the layout params, so later drags build on
                // it.
                mHeaderHeight=mHeader.getLayoutParams().height;
                L.d(this,"isFirstScroll="+ifFirstScroll);
                ifFirstScroll=false;
            }else {
                L.d(this,"isFirstScroll="+ifFirstScroll);
                height = mHeaderHeight + deltatY;
            }
            setHeaderHeight(height);
            // Saving the current position makes each later delta incremental rather than measured
            // from the press point.
            mLastX = x;
            mLastY = y;
            System.out.println("----------------mContentHeight="+mContentHeight+"-------mOriginalHeaderHeight="+mOriginalHeaderHeight+"向减得="+(mOriginalHeaderHeight-mContentHeight));

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        // 用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发  
        public boolean onDown(MotionEvent e) {
            // Start point for the first scroll delta.
            mLastX = (int) e.getRawX();
            mLastY = (int) e.getRawY();
            L.d(this,"------------------onDown---mLastX="+mLastX+" mLasty="+mLastY);
            return super.onDown(e);
        }

        // 手指轻触屏幕一段时间，在触发onDown之后就触发这个函数。 
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        // 确认为单击（非双击）时触发  
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
}
