/*
 * Holds video content in a RelativeLayout whose portrait height is the screen width divided by
 * 16:9 and whose landscape height fills the parent. The height is computed once, in the
 * constructors, from the display width. setMode writes that height, or fill-parent, into whichever
 * kind of layout params the view carries. Each size change is logged, and an optional listener is
 * notified.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 按照指定比例(16.0/9.0)显示高度
 *
 */
public class VitamioLayout extends RelativeLayout {

    /**
     * About 1.778, so a display 1080px wide gives a portrait height of 607px.
     */
    private static final float DEFAULT_RATIO = 16.0f / 9.0f;
    /**
     * 横屏
     */
    public static final int MODE_LANDSCAPE = 0;
    /**
     * 竖屏
     */
    public static final int MODE_PORTRAIT = 1;

    /**
     * Display width in pixels at construction time; it is not read again after that.
     */
    private int mScreenWidth;

    /**
     * Portrait height derived from mScreenWidth and mAspectRatio, used by setMode.
     */
    private int mHeight;

    private float mAspectRatio = DEFAULT_RATIO;

    /**
     * Called after every size change of this layout, whether or not the size came from setMode.
     */
    public static interface OnSizeChangeListener {
        public void onSizeChange();
    }

    private OnSizeChangeListener mOnSizeChangeListener;

    public VitamioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        calculateHeight(context);
    }

    public VitamioLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        calculateHeight(context);
    }

    public VitamioLayout(Context context) {
        super(context);
        calculateHeight(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        System.out.println("MeasureWidth = " + this.getMeasuredWidth() + "\nmeasureHeight = "
                + this.getMeasuredHeight());
        // The listener is optional, and nothing is notified while it is unset.
        if (mOnSizeChangeListener != null) mOnSizeChangeListener.onSizeChange();
    }

    /**
     * 计算高
     *
     * @param context
     */
    private void calculateHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics reflect the display's orientation at that moment, so a layout built in
        // landscape takes its portrait height from the landscape width.
        wm.getDefaultDisplay().getMetrics(dm);

        mScreenWidth = dm.widthPixels;

        // The cast truncates the fraction, for example 607.5 becomes 607.
        mHeight = (int) (mScreenWidth / mAspectRatio);
    }


    /**
     * 更改模式，横屏/竖屏
     *
     * @param mode
     */
    public void setMode(int mode) {
        // LinearLayout params are used when the view carries them; otherwise the params are cast
        // to RelativeLayout params, so any other params type throws ClassCastException.
        if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) this.getLayoutParams();
            if (rl == null) rl = new LinearLayout.LayoutParams(0, 0);

            // A mode other than the two constants leaves the height unchanged, but the width is
            // still set to fill the parent.
            if (mode == MODE_LANDSCAPE) {
                rl.height = LayoutParams.FILL_PARENT;
            } else if (MODE_PORTRAIT == mode) {
                rl.height = mHeight;
            }
            rl.width = LayoutParams.FILL_PARENT;

            this.setLayoutParams(rl);
        } else {
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) this.getLayoutParams();
            // A view that has no params yet gets new zero-sized ones, whose height and width are
            // overwritten below.
            if (rl == null) rl = new RelativeLayout.LayoutParams(0, 0);

            if (mode == MODE_LANDSCAPE) {
                rl.height = LayoutParams.FILL_PARENT;
            } else if (MODE_PORTRAIT == mode) {
                rl.height = mHeight;
            }
            rl.width = LayoutParams.FILL_PARENT;
            // Setting the params again is what makes the new size take effect in the next layout
            // pass.
            this.setLayoutParams(rl);
        }
    }

    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        mOnSizeChangeListener = onSizeChangeListener;
    }
}
