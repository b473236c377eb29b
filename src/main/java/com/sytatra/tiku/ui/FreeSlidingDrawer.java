/*
 * A vertical drawer made of a content view above a handler view, where dragging the handler slides
 * the content in and out by changing this view's own vertical scroll offset. After measuring, the
 * drawer sizes itself to the content's height, capped to fit, plus the handler, and records two
 * snap offsets: 0, with the content visible, and the content height, with the content scrolled up
 * out of view. onInterceptTouchEvent claims a gesture only when it starts inside the handler, and
 * onTouchEvent then turns movement into drags clamped between those offsets or, above 1000 px/s,
 * into a fling to one of them. Animated moves run on a Scroller that computeScroll advances frame
 * by frame, and every scrollTo call reports the new position to the listener.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.sytatra.tiku.ui.container.BaseLinearLayout;

public class FreeSlidingDrawer extends BaseLinearLayout {

    /**
     * Callback invoked when the drawer is scrolled.
     */

    public interface OnScrollListener {
        /**
         * Invoked when the drawer is scrolled to the given position.
         */
        void onScrollTo(int l, int t);
    }

    /**
     * Upper limit in milliseconds for any settle animation started by smoothScrollTo, however far
     * or slow the move.
     */
    private static final int MAX_SETTLE_DURATION = 600; // ms

    private static final int INVALID_POINTER = -1;

    /**
     * Id of the pointer that is driving the current gesture, or INVALID_POINTER when no gesture is
     * being tracked.
     */
    protected int activePointerId = INVALID_POINTER;
    protected VelocityTracker mVelocityTracker;
    /**
     * Largest fling speed in pixels per second from the platform configuration; velocities are
     * clamped to it before the fling check.
     */
    protected int maximumVelocity;

    /**
     * The view inside the content whose measured height decides how tall the drawer becomes; when
     * it is null, no automatic sizing happens.
     */
    private View contentHeightDetermineView;

    /**
     * Paging touch slop: the vertical distance a finger has to travel before movement counts as a
     * drag.
     */
    private int touchSlop;
    private float lastMotionY;
    // Indicates whether is the scrolling/flinging.
    private boolean isScrolling;
    /**
     * Set when determineDrag runs with no active pointer; onInterceptTouchEvent then ends the
     * gesture on its next non-DOWN event.
     */
    private boolean isUnableToDrag;
    private boolean isBeingDragged;

    private View content;

    private View handlerContainer;
    private View handler;
    /**
     * Reused buffer for the handler's on-screen x and y so each hit test avoids allocating.
     */
    private int[] handlerLocation = new int[2];

    private OnScrollListener onScrollListener;
    private boolean isEnabled = true;

    /**
     * Scroll offset with the content shown; computeAndSetContentHeight sets it to 0.
     */
    private int scrollBottomBound = -1; // -1 means not calculated
    /**
     * Scroll offset with the content hidden; computeAndSetContentHeight sets it to the content
     * height. Until then both bounds stay -1.
     */
    private int scrollTopBound = -1;
    private Scroller scroller;
    /**
     * Quintic ease-out: it starts fast and slows toward the end. For example, t = 0.5 gives
     * (-0.5)^5 + 1 = 0.96875, so almost all of the distance is covered halfway through the time.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    public FreeSlidingDrawer(Context context) {
        super(context);
    }

    public FreeSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreeSlidingDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // Content and handler are stacked vertically, and the content is inserted at index 0 so it
        // sits above the handler.
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        scroller = new Scroller(context, sInterpolator);

        final ViewConfiguration configuration = ViewConfiguration.get(context);

        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();


    }

    /**
     * Worked example: a drawer measured at 800 px with a 100 px handler allows 700 px of content;
     * a 900 px content view is capped to 700, giving a total height of 800, a top bound of 700 and
     * a bottom bound of 0. A content height of 0 returns early and leaves both bounds unchanged,
     * so they stay -1 if they were never computed.
     */
    private void computeAndSetContentHeight() {
        int maxHeight = getMeasuredHeight() - handlerContainer.getMeasuredHeight();
        int actualHeight = contentHeightDetermineView.getMeasuredHeight();

        if (actualHeight == 0) return;

        if (actualHeight > maxHeight) {
            actualHeight = maxHeight;
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        int totalHeight = actualHeight + handlerContainer.getMeasuredHeight();
        // Layout params are only set again when the height really changes, so a new layout pass is
        // not requested on every measure.
        if (params.height != totalHeight) {
            params.height = totalHeight;
            setLayoutParams(params);
        }
        scrollTopBound = actualHeight;
        scrollBottomBound = 0;
    }

    /**
     * Check if we need to begin a drag based on the given event.
     *
     * @param ev the motion event to be checked for dragging
     */
    private void determineDrag(MotionEvent ev) {

        // The distance is measured from the Y recorded at ACTION_DOWN. Once it passes the slop,
        // lastMotionY moves to the current Y so the first drag step does not jump by the whole
        // slop distance.
        if (activePointerId != INVALID_POINTER) {
            final int activePointerIndex = getPointerIndex(ev, activePointerId);
            final float y = MotionEventCompat.getY(ev, activePointerIndex);
            final float deltaY = Math.abs(y - lastMotionY);
            if (deltaY > touchSlop) {
                startDrag();
                lastMotionY = y;
            }
        } else {
            isUnableToDrag = true;
        }
    }

    private void startDrag() {
        isBeingDragged = true;
    }


    private void endDrag() {
        isBeingDragged = false;
        isUnableToDrag = false;
        activePointerId = INVALID_POINTER;
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Retrieve the current index of pointerId fromm the given event.
     * <p/>
     * Since touch events may send multiple pointers during use it can be hard to track a specific touch pointer. TThis method handles the
     * various quirks necessary to ensure we return the appropriate pointer.
     *
     * @param ev        The MotionEvent to pull the pointer ID from
     * @param id        The pointer ID to look up
     */
    private int getPointerIndex(MotionEvent ev, int id) {
        // Returns -1 when the event no longer holds that pointer, and also clears activePointerId
        // so the gesture stops being tracked.
        int activePointerIndex = MotionEventCompat.findPointerIndex(ev, id);
        if (activePointerIndex == -1)
            activePointerId = INVALID_POINTER;
        return activePointerIndex;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionY = MotionEventCompat.getY(ev, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
            }
        }
    }

    private int scrollBottomBound() {
        return scrollBottomBound;
    }

    private int scrollTopBound() {
        return scrollTopBound;
    }


    @Override
    public void computeScroll() {
        // Runs during drawing. Each pass moves the view to the scroller's current offset and calls
        // invalidate to get another pass, until the animation ends and completeScroll clears the
        // scrolling state.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                scrollTo(x, y);

            }
            invalidate();
        } else {
            completeScroll();
        }
    }

    /**
     * Stops any animation still running and jumps straight to its end offset, because
     * abortAnimation moves the scroller's current position to its final one. It is called before a
     * new touch, before showing or hiding, and when the width changes.
     */
    private void completeScroll() {
        if (isScrolling) {
            scroller.abortAnimation();
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            if (oldX != x || oldY != y) {
                scrollTo(x, y);
            }
        }
        isScrolling = false;
    }

    private boolean thisTouchAllowed(MotionEvent ev) {
        return touchInHandler(ev);
    }

    private boolean touchInHandler(MotionEvent ev) {
        // Uses raw screen coordinates on both sides, with inclusive edges, so the test works
        // wherever the handler sits inside its container.
        handler.getLocationOnScreen(handlerLocation);
        return ev.getRawX() >= handlerLocation[0] && ev.getRawX() <= handlerLocation[0] + handler.getWidth() && ev.getRawY() >= handlerLocation[1] && ev.getRawY() <= handlerLocation[1] + handler.getHeight();
    }


    @Override
    protected void dispatchDraw(Canvas c) {
        super.dispatchDraw(c);
    }

    public View getContent() {
        return content;
    }

    public void hideContent(final boolean animated) {
        // Runs the scroll later on the UI thread instead of during this call. An animated hide
        // passes 1000 as the speed to smoothScrollTo.
        post(new Runnable() {
            @Override
            public void run() {
                completeScroll();
                if (animated) {
                    smoothScrollTo(getScrollX(), scrollTopBound(), 1000);
                } else {
                    scrollTo(getScrollX(), scrollTopBound());
                }
            }
        });
    }

    public boolean isSlidingEnabled() {
        return isEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean allowed = false;

        if (isEnabled) {
            final int action = ev.getActionMasked();

            // UP and CANCEL always end the drag. So does any non-DOWN event after determineDrag
            // has marked the gesture undraggable.
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP || (action != MotionEvent.ACTION_DOWN && isUnableToDrag)) {
                endDrag();
                return false;
            }


            // Only an ACTION_DOWN inside the handler, with no gesture already tracked, is
            // intercepted. MOVE events here never intercept, so onTouchEvent receives the gesture
            // only when it started on the handler or when no child consumed it.
            if (isBeingDragged || thisTouchAllowed(ev)) {
                switch (action) {
                    case MotionEvent.ACTION_MOVE:

                        break;

                    case MotionEvent.ACTION_DOWN:

                        if (activePointerId == INVALID_POINTER) {
                            allowed = true;
                        } else
                            allowed = false;
                        break;
                }
            }
        }
        return allowed;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        boolean handled = false;

        if (!isEnabled)
            return handled;

        // UP and CANCEL are accepted even outside the handler, so a finger released anywhere still
        // ends the drag and recycles the velocity tracker.
        if (isBeingDragged || thisTouchAllowed(ev) || ev.getActionMasked() == MotionEvent.ACTION_UP
                || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(ev);
            final int action = ev.getActionMasked();

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // A second DOWN while a pointer is active keeps the original pointer. A fresh
                    // one first finishes any running settle animation so the drag starts from a
                    // fixed offset.
                    if (activePointerId == INVALID_POINTER) {

                        completeScroll();
                        final int index = MotionEventCompat.getActionIndex(ev);
                        activePointerId = MotionEventCompat.getPointerId(ev, index);
                        lastMotionY = MotionEventCompat.getY(ev, index);

                    }
                    handled = true;
                    break;

                }
                case MotionEvent.ACTION_MOVE:
                    if (activePointerId != INVALID_POINTER && !isUnableToDrag) {
                        if (!isBeingDragged) {
                            determineDrag(ev);
                            if (isBeingDragged) {
                                final ViewParent parent = getParent();
                                if (parent != null) {
                                    // Once a drag starts, ancestors such as scrolling lists are
                                    // stopped from taking the rest of the gesture.
                                    parent.requestDisallowInterceptTouchEvent(true);
                                }
                            }
                        } else {
                            // For MOVE events the action index is 0, so this branch runs only when
                            // the active pointer is the event's first pointer.
                            if (activePointerId == MotionEventCompat.getPointerId(ev, MotionEventCompat.getActionIndex(ev))) {

                                // Compute the velocity and clamp it to the maximum.
                                mVelocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                                int initialVelocity = (int) VelocityTrackerCompat.getYVelocity(mVelocityTracker, activePointerId);


                                // The velocity is in pixels per second after
                                // computeCurrentVelocity(1000, ...). A positive value means the
                                // finger moves down, which snaps to the bottom bound of 0 and
                                // shows the content; a negative value snaps to the top bound and
                                // hides it. The signed velocity is passed as the speed, and
                                // smoothScrollTo uses its absolute value.
                                if (Math.abs(initialVelocity) > 1000) {

                                    // Fling to the nearest snap point
                                    if (initialVelocity >= 0) {

                                        // Fling down.
                                        smoothScrollTo(getScrollX(), scrollBottomBound(), initialVelocity);
                                    } else {

                                        // Fling up.
                                        smoothScrollTo(getScrollX(), scrollTopBound(), initialVelocity);
                                    }
                                    endDrag();
                                } else {

                                    // Handle the drag.
                                    final float y = MotionEventCompat.getY(ev, getPointerIndex(ev, activePointerId));
                                    // A finger moving up makes deltaY positive and raises the
                                    // scroll offset, which hides more content. Example:
                                    // lastMotionY 500 and y 480 give deltaY 20, so a scrollY of
                                    // 100 becomes 120, then is clamped to the range from the
                                    // bottom bound to the top bound.
                                    final float deltaY = lastMotionY - y;
                                    lastMotionY = y;

                                    float newScrollY = getScrollY() + deltaY;
                                    final float topBound = scrollTopBound();
                                    final float bottomBound = scrollBottomBound();
                                    if (newScrollY < bottomBound)
                                        newScrollY = bottomBound;
                                    if (newScrollY > topBound)
                                        newScrollY = topBound;
                                    scrollTo(getScrollX(), (int) newScrollY);

                                }
                            }
                        }
                    } else {
                        endDrag();
                    }
                    // MOVE events count as consumed only while a drag is in progress.
                    handled = isBeingDragged;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:

                    endDrag();

                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    onSecondaryPointerUp(ev);
                    // Any pointer lifting ends the current drag and resets the active pointer, so
                    // moving again needs a new ACTION_DOWN.
                    endDrag();
                    break;
            }
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Let the handler and content take as much space as they have requested, but make sure
        // they will fit in the available space.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizing runs only when a height-deciding view was found in setContent; otherwise the
        // drawer keeps whatever height its layout params give.
        if (contentHeightDetermineView != null)
            computeAndSetContentHeight();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            completeScroll();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll passes through here, both direct jumps and each animation frame from
        // computeScroll, so the listener sees every intermediate position.
        super.scrollTo(x, y);
        // Notify the listener
        if (onScrollListener != null)
            onScrollListener.onScrollTo(x, y);
    }

    public void setContent(View ct, LinearLayout.LayoutParams params) {
        // Passes id 0 as the height-deciding view id.
        setContent(ct, params, 0);
    }

    /**
     * Any previous content is removed first. The new content goes in at index 0 so it stays above
     * the handler, and the height-deciding view is looked up inside the new content only.
     */
    public void setContent(View ct, LinearLayout.LayoutParams params, int contentHeightDetermineViewId) {
        if (content != null)
            removeView(content);
        content = ct;
        contentHeightDetermineView = ct.findViewById(contentHeightDetermineViewId);
        addView(content, 0, params);
    }

    /**
     * The container is the view added to the layout, while only the handler's screen bounds decide
     * where touches may start; the two may be the same view.
     */
    public void setHandler(View handlerContainer, View handler, LinearLayout.LayoutParams params) {
        if (this.handlerContainer != null)
            removeView(this.handlerContainer);
        this.handlerContainer = handlerContainer;
        this.handler = handler;
        addView(handlerContainer, params);
    }

    public void setHandler(View hanlderView, LinearLayout.LayoutParams params) {
        setHandler(hanlderView, hanlderView, params);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setSlidingEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void showContent(final boolean anim) {
        post(new Runnable() {
            @Override
            public void run() {
                completeScroll();
                if (anim) {
                    smoothScrollTo(getScrollX(), scrollBottomBound(), 1000);
                } else {
                    scrollTo(getScrollX(), scrollBottomBound());
                }
            }
        });
    }

    /**
     * Like {@link View#scrollTo}, but scroll smoothly instead of immediately.
     *
     * @param dx      the target scroll position on the X axis
     * @param dy      the target scroll position on the Y axis
     * @param animDuration     the velocity in pixels per second, used to compute the scroll duration
     */
    void smoothScrollTo(int dx, int dy, int animDuration) {
        // Offsets are never checked against the bounds here; the caller supplies them.
        if (getChildCount() == 0) {
            return;
        }

        int sx = getScrollX();
        int sy = getScrollY();
        int diffX = dx - sx;
        int diffY = dy - sy;
        if (dx == sx && dy == sy) {
            completeScroll();
        } else {
            isScrolling = true;

            // Only the vertical distance sets the timing. Duration in ms is 1000 * distance /
            // speed, rounded, times 4, and capped at 600. Example: 300 px at 1000 px/s gives 300
            // ms, times 4 is 1200, capped to 600; 100 px at 2000 px/s gives 50, times 4 is 200 ms.
            // A speed of 0 starts no animation.
            float distance = Math.abs(diffY);
            animDuration = Math.abs(animDuration);
            if (animDuration > 0) {
                float duration = 1000 * Math.abs(distance / animDuration);
                duration = Math.min(Math.round(duration) * 4, MAX_SETTLE_DURATION);
                scroller.startScroll(sx, sy, diffX, diffY, (int) duration);
                invalidate();
            }
        }
    }
}
