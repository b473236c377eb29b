package com.sytatra.tiku.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.sytatra.tiku.architect.R;

/**
 * Text view that auto adjusts text size to fit within the view.
 */

public class AutoResizeTextView extends TextView {

    // Minimum text size for this text view
    private static final int MIN_SIZE = 5;
    private static final int MAX_SIZE = 1000;

    // Off screen paint
    private TextPaint mTextPaint;

    // Float for max text dimensions
    private float maxFontSize;

    // Float for min text dimensions
    private float minFontSize;

    private float mSpacingAdd;
    private float mSpacingMult = 1f;
	private boolean mNeedsResize;
	private boolean limitWidthOnly;    

    public AutoResizeTextView(Context context) {
        super(context);
		initialise(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
		initialise(context, attrs);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		initialise(context, attrs);
    }

    private int getTextHeight(CharSequence sequence, int width) {
        StaticLayout layout = new StaticLayout(sequence, mTextPaint, width, Layout.Alignment.ALIGN_NORMAL,
                mSpacingMult, mSpacingAdd, true);
        return layout.getHeight();
    }

	private void initialise(Context context, AttributeSet attrs) {
		mTextPaint = new TextPaint();
		maxFontSize = MAX_SIZE;
		minFontSize = MIN_SIZE;

		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoResizeTextView, 0, 0);
			// Styleable indices: 0 = max font size, 1 = min font size, 2 = limit width only
			maxFontSize = typedArray.getDimension(0, MAX_SIZE);
			minFontSize = typedArray.getDimension(1, MIN_SIZE);
			limitWidthOnly = typedArray.getBoolean(2, false);
			typedArray.recycle();
        }
	}

    /**
     * Resize the text size with default width and height
     */
    private void refitText(String text, int textWidth, int textHeight)
    {
        // Measured sizes are 0 before the first layout; returning here keeps mNeedsResize true so
        // a later draw retries.
        if (textWidth <= 0 || textHeight <= 0)
            return;
        int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
        int targetHeight = textHeight - this.getPaddingTop() - this.getPaddingBottom();

	    // Trial sizes go to this copy, leaving the view's own paint untouched until the final
	    // setTextSize.
	    mTextPaint.set(this.getPaint());

        float hi = maxFontSize;
        float lo = minFontSize;
        final float threshold = 1; // How close we have to be

	    // Binary search over font size in 1px steps; on exit lo is one step above the largest size
	    // that fit.
	    while(lo <= hi) {
		    float mid = (hi+lo)/2;
		    mTextPaint.setTextSize(mid);
		    // Width is measured as one unbroken line, so the text must fit the width without
		    // wrapping.
		    int tempTargetWidth = (int) mTextPaint.measureText(text);
		    int tempTargetHeight = getTextHeight(text, targetWidth);
		    
            // Strict comparisons mean text that exactly fills the space counts as not fitting.
            if(tempTargetWidth < targetWidth && (limitWidthOnly || tempTargetHeight < targetHeight)) {
			    lo = mid + threshold;
		    }
		    else {
			    hi = mid - threshold;
		    }
        }
        
	    // If no size fits, this falls back to minFontSize.
	    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(minFontSize, lo - threshold));

	    
	    mNeedsResize = false;
    }

    /**
     * Override the set line spacing to update our internal reference values
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // Kept so getTextHeight lays out with the same spacing the view draws with.
        mSpacingMult = mult;
        mSpacingAdd = add;
    }

    @Override
    protected void onDraw(Canvas canvas) {
		if(mNeedsResize) {
			refitText(this.getText().toString(), this.getMeasuredWidth(), this.getMeasuredHeight());
		}
        super.onDraw(canvas);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        mNeedsResize = true;
    }
 

}
