package com.sytatra.tiku.ui.ptr;

/**
 * General class for refresh UI.
 * 
 * 
 */
public interface PtrUIHandler {
	
	/**
	 * When the content view has reached top and refresh has been completed, view will be reset.
	 * 
	 * @param frame
	 */
	public void onUIReset(PtrFrameLayout frame);

	/**
	 * prepare for loading
	 * 
	 * @param frame
	 */
	public void onUIRefreshPrepare(PtrFrameLayout frame);

	/**
	 * perform refresh UI
	 */
	public void onUIRefreshBegin(PtrFrameLayout frame);

	/**
	 * perform UI after refresh
	 */
	public void onUIRefreshComplete(PtrFrameLayout frame);
	
	/**
	 * the position of content view is changing
	 * 
	 * @param frame
	 * @param isUnderTouch whether the frame is under touch
	 * @param status
	 * @param offsetPx current offset in pixel
	 * @param offsetRefreshPx
	 * @param offsetPer
	 * @param offsetRefreshPer
	 */
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int offsetPx,
			int offsetRefreshPx, float offsetPer, float offsetRefreshPer);
}
