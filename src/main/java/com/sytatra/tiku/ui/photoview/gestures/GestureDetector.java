/*
 * Interface for an object that takes a view's touch events, reports whether a scale gesture is in
 * progress, and sends gestures to an OnGestureListener.
 */
package com.sytatra.tiku.ui.photoview.gestures;

import android.view.MotionEvent;

/**
 * 负责向外提供android的touch事件
 * 
 * @desc 负责接管onTouchEvent。判断事件的类型
 */
public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
