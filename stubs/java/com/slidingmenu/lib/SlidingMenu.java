// Stands in for SlidingMenu's com.slidingmenu.lib.SlidingMenu (sliding side menu library): a small
// own menu with the members the app calls. The menu lies behind; the activity's content lies on top
// and moves aside by (width - behind offset) when the menu is open, by toggle or by a drag.
package com.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public interface OnClosedListener {
        void onClosed();
    }

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    private final FrameLayout mMenuFrame;
    private final FrameLayout mContentFrame;
    private int mMode = LEFT;
    private int mTouchMode = TOUCHMODE_MARGIN;
    private int mBehindOffset;
    private int mShadowWidth;
    private Drawable mShadow;
    private float mFadeDegree;
    private CanvasTransformer mTransformer;
    private OnClosedListener mOnClosedListener;
    /** 0 closed .. 1 open. */
    private float mPercentOpen;
    /** Where the menu is going (or is). */
    private boolean mOpen;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mDownPercent;
    private boolean mDragging;

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMenuFrame = new FrameLayout(context);
        mContentFrame = new FrameLayout(context);
        addView(mMenuFrame);
        addView(mContentFrame);
        mMenuFrame.setVisibility(INVISIBLE);
    }

    /**
     * In this stub any mode other than LEFT is laid out as RIGHT. There is no LEFT_RIGHT mode with
     * a menu on each side, which the library offers.
     */
    public void setMode(int mode) {
        mMode = mode;
        requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchMode = touchMode;
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        mShadow = getResources().getDrawable(resId, getContext().getTheme());
        invalidate();
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    public void setBehindCanvasTransformer(CanvasTransformer t) {
        mTransformer = t;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mOnClosedListener = listener;
    }

    /** SLIDING_CONTENT: moves the activity's content views into this menu and puts it in their place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored in this stub, which always moves the children of
        // android.R.id.content. In the library, SLIDING_WINDOW instead slides the window's decor
        // content, title bar included.
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (contentParent.getChildCount() > 0) {
            View child = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            mContentFrame.addView(child);
        }
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        mContentFrame.setBackground(a.getDrawable(0));
        a.recycle();
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View v) {
        mMenuFrame.removeAllViews();
        mMenuFrame.addView(v);
    }

    public boolean isMenuShowing() {
        return mOpen;
    }

    public void toggle() {
        animateTo(isMenuShowing() ? 0f : 1f);
    }

    public void showContent() {
        animateTo(0f);
    }

    private void animateTo(float percent) {
        mOpen = percent == 1f;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mPercentOpen, percent);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(a -> setPercentOpen((Float) a.getAnimatedValue()));
        mAnimator.start();
    }

    private void setPercentOpen(float percent) {
        boolean closed = percent == 0f && mPercentOpen != 0f;
        mPercentOpen = percent;
        mContentFrame.setTranslationX((mMode == LEFT ? 1 : -1) * percent * mMenuFrame.getMeasuredWidth());
        mMenuFrame.setVisibility(percent > 0f ? VISIBLE : INVISIBLE);
        invalidate();
        if (closed && mOnClosedListener != null) {
            mOnClosedListener.onClosed();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        mContentFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
        mMenuFrame.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset), MeasureSpec.EXACTLY), exactHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int menuWidth = mMenuFrame.getMeasuredWidth();
        mContentFrame.layout(0, 0, width, b - t);
        if (mMode == LEFT) {
            mMenuFrame.layout(0, 0, menuWidth, b - t);
        } else {
            mMenuFrame.layout(width - menuWidth, 0, width, b - t);
        }
        mContentFrame.setTranslationX((mMode == LEFT ? 1 : -1) * mPercentOpen * menuWidth);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child != mMenuFrame) {
            boolean more = super.drawChild(canvas, child, drawingTime);
            if (mShadow != null && mPercentOpen > 0f) {
                int edge = (int) (mMode == LEFT ? child.getLeft() + child.getTranslationX() : child.getRight() + child.getTranslationX());
                if (mMode == LEFT) {
                    mShadow.setBounds(edge - mShadowWidth, 0, edge, getHeight());
                } else {
                    mShadow.setBounds(edge, 0, edge + mShadowWidth, getHeight());
                }
                mShadow.draw(canvas);
            }
            return more;
        }
        canvas.save();
        canvas.clipRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        if (mTransformer != null) {
            mTransformer.transformCanvas(canvas, mPercentOpen);
        }
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.drawColor(Color.argb((int) (255 * mFadeDegree * (1f - mPercentOpen)), 0, 0, 0));
        canvas.restore();
        return more;
    }

    /** Takes a sideways drag: when closed in TOUCHMODE_FULLSCREEN (towards opening), or when open. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownPercent = mPercentOpen;
                mDragging = false;
                // When open, a touch on the uncovered content closes the menu.
                return mPercentOpen > 0f && isOnContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                boolean opening = mMode == LEFT ? dx > 0 : dx < 0;
                // While the menu is closed, only TOUCHMODE_FULLSCREEN lets a drag open it in this
                // stub, so TOUCHMODE_MARGIN behaves like TOUCHMODE_NONE there. In the library,
                // margin mode opens the menu on a drag that starts near the screen edge.
                boolean allowed = mPercentOpen > 0f || (mTouchMode == TOUCHMODE_FULLSCREEN && opening);
                if (allowed && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                }
                return mDragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mPercentOpen > 0f;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging && mMenuFrame.getWidth() > 0) {
                    float p = mDownPercent + (mMode == LEFT ? dx : -dx) / mMenuFrame.getWidth();
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                    setPercentOpen(Math.max(0f, Math.min(1f, p)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap on the content closes; a drag settles on the nearer side.
                animateTo(mDragging && mPercentOpen > 0.5f ? 1f : 0f);
                mDragging = false;
                return true;
        }
        return true;
    }

    private boolean isOnContent(float x) {
        float left = mContentFrame.getLeft() + mContentFrame.getTranslationX();
        return x >= left && x < left + mContentFrame.getWidth();
    }
}
