/*
 * A TextView that reads a font asset path and two color resources from its XML attributes. When a
 * font path is given, that typeface replaces the current one; when both colors are set, the text
 * is painted with a top-to-bottom gradient. All of this happens once, when the view is built from
 * XML.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sytatra.tiku.architect.R;

/*自定义字体*/
/*
 * It is a customized TextView that handles different kind of scenarios of rendering a text view.
 * We can use this control to specify a font file (located under assets folder)
 */
public class CustomTextView extends TextView {

    /**
     * Path of the font file in the assets folder, read from the third styled attribute.
     */
    private String fontName;

    /**
     * Start and end colors stay 0 unless their attributes point to a resource, and 0 means no
     * gradient.
     */
    private int startColor;

    private int endColor;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * This constructor has no attributes to read, so no custom font or gradient is applied.
     */
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The indexes 0, 1 and 2 are positions in the CustomTextView styleable array, so they
        // follow the order of that array's attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
        int startColorResId = a.getResourceId(0, 0);
        int endColorResId = a.getResourceId(1, 0);
        // A resource id of 0 means the attribute is absent, so the field keeps its default of 0.
        if(startColorResId!=0){
            this.startColor = context.getResources().getColor(startColorResId);
        }
        if(endColorResId!=0){
            this.endColor = context.getResources().getColor(endColorResId);
        }
        this.fontName = a.getString(2);
        renderTextFont();
        renderTextColor();
        // The TypedArray is recycled only after both render steps, though it is no longer read by
        // then.
        a.recycle();
    }

    private void renderTextColor(){
        // Both colors must be non-zero, so a color whose value is exactly 0 (fully transparent
        // black) also turns the gradient off.
        if(startColor!=0 && endColor!=0){
            // Text size is already set by the super constructor, so the gradient spans one
            // text-size height; for example, with a 30 px text size it runs from y 0 to y 30, and
            // CLAMP paints everything lower in the end color.
            float height = this.getTextSize();
            int [] arrColors = new int[]{startColor, endColor};
            // create vertical gradient text color
            LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, height, arrColors, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
            // The shader goes on the view's own paint, so it replaces the text color for all text
            // drawn by this view.
            this.getPaint().setShader(mLinearGradient);
        }
    }

    private void renderTextFont(){
        if(this.fontName!=null){
            Typeface typeFace  = Typeface.createFromAsset(getContext().getAssets(), this.fontName);
            if(typeFace!=null){
                // The existing style (bold or italic) is kept when the new face is applied; NORMAL
                // is used if there is no current typeface.
                this.setTypeface(typeFace,
                        this.getTypeface() != null ? this.getTypeface().getStyle() : Typeface.NORMAL);
            }
        }
    }	
}
