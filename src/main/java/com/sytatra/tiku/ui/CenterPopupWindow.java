package com.sytatra.tiku.ui;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * it can show at center of a view.
 * 
 * it just like the menu show : in Item View
 */
@SuppressLint("ViewConstructor")
public class CenterPopupWindow extends PopupWindow{
	/**
	 * show at center
	 */
	public  static final int LOCATION_AT_CENTER = 0;
	
	/**
	 * align the center
	 */
	public  static final int LOCATION_ALIGN_CENTER = 1;
	
	/**
	 * show as drop down
	 */
	public  static final int LOCATION_DROPDOWN = 2;
	
	private Rect mBoundary = new Rect();
	private int mLocation;
	private int mXoff;
	private int mYoff;
	private View mContentView;
	private View mAnchor;
	private View mBoundaryView;
	/**
	 * One shared Runnable, so postReLayout can cancel a pending copy before posting it again.
	 */
	private Runnable mReLayout = new Runnable(){
		@Override
		public void run() {
			windowLayout();
		}
	};
	
	/**
	 * create a new popup window
	 * @param contentView 
	 * @param bg 
	 * @param closeOnOutside touch to close the window
	 */
	public CenterPopupWindow(View contentView, Drawable bg, boolean closeOnOutside){
		super(contentView);
		mContentView = contentView;
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (closeOnOutside) {
			setOutsideTouchable(true);
			// With outside touch on, a background is always set, falling back to a fully
			// transparent ColorDrawable when bg is null.
			setBackgroundDrawable(bg == null ? new ColorDrawable(0) : bg);
		} else if (bg != null) {
			setBackgroundDrawable(bg);
		}
	}
	
	/**
	 * show the popup window at the middle of the anchorView.
	 * @param anchor window will show the position.
	 * @param boundaryView window bounded by this view.
	 */
	public void showAtCenter(View anchor, View boundaryView){
		mLocation = LOCATION_AT_CENTER;
		mAnchor = anchor;
		mBoundaryView = boundaryView;
		windowLayout();
	}
	
	/**
	 * show the popup window at the center of the anchorView.
	 * @param anchor window will show the position.
	 * @param boundaryView window bounded by this view.
	 */
	public void showAlignCenter(View anchor, View boundaryView){
		mLocation = LOCATION_ALIGN_CENTER;
		mAnchor = anchor;
		mBoundaryView = boundaryView;
		windowLayout();
	}
	
	/**
	 * show the popup window below the anchorView, or above it if there is no room below.
	 * @param anchor window will show the position.
	 * @param boundaryView window bounded by this view.
	 */
	public void showAsDropDown(View anchor, View boundaryView){
		showAsDropDown(anchor, boundaryView, 0, 0);
	}
	
	public void showAsDropDown(View anchor, View boundaryView, int xoff, int yoff){
		mLocation = LOCATION_DROPDOWN;
		mAnchor = anchor;
		mBoundaryView = boundaryView;
		mXoff = xoff;
		mYoff = yoff;
		windowLayout();
	}
	
	private void windowLayout(){
		// An anchor with no window token is not attached to a window, so the popup is dismissed
		// instead of shown. This also ends the retry loop from postReLayout.
		if (mAnchor == null || mAnchor.getWindowToken() == null) {
			dismiss();
			return;
		}
		int rootWidth = mContentView.getWidth();
		int rootHeight = mContentView.getHeight();
		
		int [] aln = new int[2];
		mAnchor.getLocationOnScreen(aln);
		//if view size equal zero, re-layout will be needed.
		if (rootWidth <= 0 || rootHeight <= 0){
			mContentView.setVisibility(View.INVISIBLE);
			postReLayout();
		} else{
			mContentView.setVisibility(View.VISIBLE);
			// With no boundary view, the whole display bounds the window.
			if (mBoundaryView == null) {
				DisplayMetrics dm = mContentView.getContext().getResources().getDisplayMetrics();
				mBoundary.left = 0;
				mBoundary.top = 0;
				mBoundary.right = dm.widthPixels;
				mBoundary.bottom = dm.heightPixels;
			}else{
				int[] bdn = new int[2];
				mBoundaryView.getLocationOnScreen(bdn);
				mBoundary.left = bdn[0];
				mBoundary.top = bdn[1];
				mBoundary.right = mBoundary.left + mBoundaryView.getWidth();
				mBoundary.bottom = mBoundary.top + mBoundaryView.getHeight();
			}
			
			switch (mLocation){
			case LOCATION_AT_CENTER:{
				// The window's top-left corner goes at the anchor's center. Anchor x 100 and width
				// 200 give 200; with width 300 and right bound 480, 200+300 > 480 clamps x to 180.
				aln[0] += mAnchor.getWidth()/2;
				aln[1] += mAnchor.getHeight()/2;
				// The left or top bound is tested first. A window larger than the boundary is
				// pinned there and may still overflow the far edge.
				aln[0] = (aln[0] < mBoundary.left) ?  mBoundary.left :
						(aln[0] + rootWidth > mBoundary.right ? mBoundary.right - rootWidth : aln[0]);
				aln[1] = (aln[1] < mBoundary.top) ?  mBoundary.top :
						(aln[1] + rootHeight > mBoundary.bottom ? mBoundary.bottom - rootHeight : aln[1]);
				
				break;
			}
			
			case LOCATION_ALIGN_CENTER:{
				// This centers the window on the anchor. Anchor x 100, anchor width 200 and window
				// width 120 give 100+100-60 = 140.
				aln[0] += mAnchor.getWidth()/2 - rootWidth/2;
				aln[1] += mAnchor.getHeight()/2 - rootHeight/2;
				aln[0] = (aln[0] < mBoundary.left) ?  mBoundary.left :
						(aln[0] + rootWidth > mBoundary.right ? mBoundary.right - rootWidth : aln[0]);
				aln[1] = (aln[1] < mBoundary.top) ?  mBoundary.top :
						(aln[1] + rootHeight > mBoundary.bottom ? mBoundary.bottom - rootHeight : aln[1]);
				
				break;
			}
			
			case LOCATION_DROPDOWN:{
				aln[0] += mXoff;
				aln[0] = (aln[0] < mBoundary.left) ? mBoundary.left :
					(aln[0] + rootWidth > mBoundary.right ? mBoundary.right - rootWidth : aln[0]);
				{
					// Below is used only if anchor bottom + yoff + window height fits. Otherwise
					// the window goes above if it clears the top bound, else it is pinned to the
					// bottom bound.
					if (aln[1] + mAnchor.getHeight() + rootHeight + mYoff > mBoundary.bottom) {
						if (aln[1] - rootHeight - mYoff > mBoundary.top){//show above
							// Above, yoff moves the window upward, away from the anchor.
							aln[1] -= rootHeight + mYoff;
						} else{//align to the bottom of the boundary
							aln[1] = mBoundary.bottom - rootHeight;
						}
					} else {//show below
						aln[1] += mAnchor.getHeight() + mYoff;
					}
				}
				break;
			}
			default : break;
			}
		}
		if (isShowing()) {
			// -1 keeps the current width and height.
			update(aln[0], aln[1], -1, -1);
		} else {
			showAtLocation(mAnchor, Gravity.NO_GRAVITY, aln[0], aln[1]);
		}
	}
	
	private void postReLayout() {
		mContentView.removeCallbacks(mReLayout);
		mContentView.post(mReLayout);
	}
	
	@Override
	public void setOnDismissListener(OnDismissListener onDismissListener) {
		super.setOnDismissListener(onDismissListener);
	}
}
