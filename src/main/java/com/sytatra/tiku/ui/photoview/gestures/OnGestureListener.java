package com.sytatra.tiku.ui.photoview.gestures;

/**
 * 手势操作监听器
 * 
 * @desc 回调监听器
 */
public interface OnGestureListener {

    /**
     * 拖动回调
     * 
     * @param dx
     * @param dy
     */
    void onDrag(float dx, float dy);

    /**
     * 手指放开。快速的滑动回调
     * 
     * @param startX
     * @param startY
     * @param velocityX
     * @param velocityY
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * 缩放回调
     * 
     * @param scaleFactor
     * @param focusX
     * @param focusY
     */
    void onScale(float scaleFactor, float focusX, float focusY);

}
