/*
 * Shows a drawable fitted and centred in the view, and lets the user pinch-zoom it between the
 * fitted size and 3x and drag it while zoomed. Two matrices build the final image matrix:
 * mBaseMatrix fits the drawable to the view, and mSuppMatrix holds the user's zoom and drag. The
 * nested detector turns touch events into onScale and onDrag calls back on this view. Each of
 * these changes one matrix and then calls applyMatrix to push the combined result to the
 * ImageView.
 */
package com.sytatra.tiku.ui.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.sytatra.tiku.ui.photoview.gestures.GestureDetector;
import com.sytatra.tiku.ui.photoview.gestures.OnGestureListener;

/**
 * ImageView that fits its image in the middle and lets the user zoom it with two fingers (1x to
 * 3x) and drag it while zoomed.
 */
public class PhotoView extends ImageView implements OnGestureListener {

    /**
     * Upper zoom limit, relative to the fitted size, that onScale enforces.
     */
    private static final float MAX_SCALE = 3f;

    /** Fits the drawable into the view. */
    private final Matrix mBaseMatrix = new Matrix();
    /** The user's zoom and drag on top of the fit. */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch matrix that receives base then supp on every applyMatrix call, so no new Matrix is
     * made per touch event.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Reused buffer for reading mSuppMatrix in getScale.
     */
    private final float[] mValues = new float[9];
    private final GestureDetector mDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is required; otherwise ImageView ignores the matrix passed to
        // setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        mDetector = new ScaleDragDetector(context);
        mDetector.setOnGestureListener(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called from ImageView's constructor before the fields exist when the layout sets src.
        if (mDetector != null) {
            // A new image starts unzoomed and undragged.
            mSuppMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so the base matrix is rebuilt here; the user's zoom in
        // mSuppMatrix is kept.
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        // Before layout the size is 0 and no fit can be computed; onSizeChanged calls this again
        // once the view has a size.
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the user's zoom and drag after the fit, in view pixels, so focus
        // points and drag deltas from touches map directly.
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    public float getScale() {
        mSuppMatrix.getValues(mValues);
        // Only zoom and translation are ever applied to mSuppMatrix, so its x scale is the zoom
        // factor over the fit, where 1 means unzoomed.
        return mValues[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        // Returning true keeps every later move of the gesture coming to this view.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (getScale() > 1f) {
            mSuppMatrix.postTranslate(dx, dy);
            applyMatrix();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale() * scaleFactor;
        // Zooming out to 1x or below resets the matrix, which also drops any drag, so the image
        // snaps back to centre.
        if (scale <= 1f) {
            mSuppMatrix.reset();
        } else {
            // The factor is cut so the zoom lands exactly on the limit. For example, at 2.5x a
            // factor of 1.5 would give 3.75x, so the factor becomes 3 / 2.5 = 1.2.
            float factor = scale > MAX_SCALE ? MAX_SCALE / getScale() : scaleFactor;
            mSuppMatrix.postScale(factor, factor, focusX, focusY);
        }
        applyMatrix();
    }

    /**
     * Pinch through ScaleGestureDetector; a one-finger move is a drag.
     */
    private static class ScaleDragDetector implements GestureDetector, ScaleGestureDetector.OnScaleGestureListener {

        private final ScaleGestureDetector mScaleDetector;
        private OnGestureListener mListener;
        private boolean mHasLast;
        private float mLastX;
        private float mLastY;

        ScaleDragDetector(Context context) {
            mScaleDetector = new ScaleGestureDetector(context, this);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees the event first, so isScaling below already reflects this
            // event.
            mScaleDetector.onTouchEvent(ev);
            // A drag step needs two one-finger moves in a row, so a finger lifted off or put down
            // makes no jump.
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1 && !isScaling()) {
                if (mHasLast) {
                    mListener.onDrag(ev.getX() - mLastX, ev.getY() - mLastY);
                }
                mLastX = ev.getX();
                mLastY = ev.getY();
                mHasLast = true;
            } else {
                mHasLast = false;
            }
            return true;
        }

        @Override
        public boolean isScaling() {
            return mScaleDetector.isInProgress();
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            mListener = listener;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Returning true below makes each factor relative to the previous scale event, which
            // matches how onScale multiplies it into the current zoom.
            mListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on and report onScale.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
