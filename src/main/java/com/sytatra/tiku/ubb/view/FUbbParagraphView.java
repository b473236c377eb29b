/*
 * Draws one typeset paragraph and turns taps on its elements into clicks. During measurement it
 * asks the host delegate how many lines are still free, typesets the paragraph to the given width
 * under that cap, reports the lines actually used, and sizes itself exactly to the paragraph's
 * bounds. Drawing renders the paragraph and rebuilds the list of clickable areas through
 * renderDelegate, which onTouchEvent then hit-tests. The host delegate and the paragraph must be
 * set before the first measure or draw, since both are dereferenced there.
 */
package com.sytatra.tiku.ubb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.edu.android.Debug;
import com.sytatra.tiku.ubb.renderer.FElement;
import com.sytatra.tiku.ubb.renderer.FFormat;
import com.sytatra.tiku.ubb.renderer.FLabel;
import com.sytatra.tiku.ubb.renderer.FParagraph;
import com.sytatra.tiku.ubb.renderer.FRect;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class FUbbParagraphView extends View {
    
    /**
     * Callback the paragraph uses while rendering to hand back each area that should react to
     * taps.
     */
    public interface RenderDelegate {
        void registerClickableElement(ClickableElement clickableElement);
    }
    
    /**
     * Services the paragraph needs while typesetting; refresh lets it ask for a redraw, and with
     * measure true also a new layout.
     */
    public interface TypesetDelegate {
        Bitmap drawLabel(FLabel label);
        
        String getFormulaUrl(String latex, int fontsize);
        
        String getImageUrl(String imgUrl, int width, int height);
        
        void refresh(boolean measure);
    }
    
    /**
     * Host callbacks shared by all paragraph views of one document: the line-count pair lets
     * paragraphs split a common line budget by index, and onClick receives tapped elements.
     */
    public interface UbbParagraphDelegate {
        Bitmap drawLabel(FLabel label);
        
        String getFormulaUrl(String latex, int fontsize);
        
        String getImageUrl(String imgId, int width, int height);
        
        int getRemainingLineCount(int index);
        
        void onClick(FElement elem);
        
        void registerLineCount(int index, int count);
        
    };
    
    private FRect bounds;
    /**
     * Rebuilt on every draw, so it holds only the areas from the latest render; touches before the
     * first draw hit nothing.
     */
    private List<ClickableElement> clickableElements = new ArrayList<ClickableElement>();
    private UbbParagraphDelegate delegate;
    private Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean empty;// 是否将此控件隐藏
    private FFormat format;
    /**
     * Position of this paragraph in its document; the host keys line counts by it.
     */
    private int index;
    private int lastWidth;
    private float lineSpace;
    private FParagraph paragraph;
    /**
     * Collects clickable areas into clickableElements while the paragraph renders.
     */
    private RenderDelegate renderDelegate = new RenderDelegate() {
        @Override
        public void registerClickableElement(ClickableElement clickableElement) {
            clickableElements.add(clickableElement);
        }
    };
    private int textColor;
    // 字体大小
    private float textSize;
    
    /**
     * Forwards label and URL lookups to the host delegate, so that delegate must be set before
     * typesetting starts.
     */
    private TypesetDelegate typesetDelegate = new TypesetDelegate() {
        @Override
        public Bitmap drawLabel(FLabel label) {
            return delegate.drawLabel(label);
        }
        
        @Override
        public String getFormulaUrl(String latex, int fontsize) {
            return delegate.getFormulaUrl(latex, fontsize);
        }
        
        @Override
        public String getImageUrl(String imgUrl, int width, int height) {
            return delegate.getImageUrl(imgUrl, width, height);
        }
        
        @Override
        public void refresh(boolean measure) {
            // A true measure discards the cached bounds and requests layout so onMeasure typesets
            // again; in either case the view is redrawn.
            if (measure) {
                bounds = null;
                requestLayout();
                if (Debug.LOG) {
                    Log.d("FUbbParagraphView", "++++++++++++++++refresh+++++++++++++++");
                }
            }
            invalidate();
        }
    };
    
    public FUbbParagraphView(Context context) {
        super(context);
    }
    
    public UbbParagraphDelegate getDelegate() {
        return delegate;
    }
    
    public FFormat getFormat() {
        return format;
    }
    
    public int getIndex() {
        return index;
    }
    
    public float getLineSpace() {
        return lineSpace;
    }
    
    public FParagraph getParagraph() {
        return paragraph;
    }
    
    public int getTextColor() {
        return textColor;
    }
    
    public float getTextSize() {
        return textSize;
    }
    
    public boolean isEmpty() {
        return this.empty;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Cleared first because render registers every clickable area again; without this, areas
        // from earlier frames would pile up.
        clickableElements.clear();
        paragraph.render(canvas, renderDelegate);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without a definite width nothing can be wrapped, so the default measurement is used and
        // no typesetting happens.
        if (width == 0 || mode == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            final int maxLineCount = delegate.getRemainingLineCount(getIndex());
            // A zero budget means earlier paragraphs used up all lines; this view is marked empty
            // and keeps the default size.
            if (maxLineCount == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                this.empty = true;
            } else {
                this.empty = false;
                System.out.println("-----------width=" + width + "    lastwidth=" + lastWidth + "差异为="
                        + (width - lastWidth));
                boolean b = (bounds == null || width != lastWidth);
                System.out.println("------------------b=" + b);
                // The paint is rebuilt from the current size and colour on every pass, so setter
                // changes take effect at the next measure.
                defaultPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                defaultPaint.setTextSize(textSize);
                defaultPaint.setColor(textColor);
                paragraph.setLineSpace(lineSpace);
                paragraph.setWrappingWidth(width);
                paragraph.setContext(this.getContext());
                
                // 按剩余可用行数排版
                paragraph.typeset(defaultPaint, typesetDelegate, maxLineCount, format);
                
                this.bounds = paragraph.getBounds();
                lastWidth = width;
                // Reports the lines actually produced, which may be fewer than maxLineCount; the
                // host subtracts this from the budgets of later paragraphs.
                delegate.registerLineCount(getIndex(), paragraph.getLines().size());
                // Height is forced to the typeset bounds, truncated to whole pixels, so a height
                // of 57.8 becomes 57.
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                        (int) bounds.getHeight(), MeasureSpec.EXACTLY));
            }
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The first area containing the point consumes the event for every action, so a DOWN
        // inside an element returns true and keeps later events coming, while only ACTION_UP
        // triggers onClick. Touches outside all areas fall back to the default View handling.
        for (ClickableElement clickableElement : clickableElements) {
            if (clickableElement.getBounds().contains(x, y)) {
                if (clickableElement.onTouchEvent(event)) {
                    delegate.onClick(clickableElement.getElement());
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
    
    public void setDelegate(UbbParagraphDelegate delegate) {
        this.delegate = delegate;
    }
    
    public void setFormat(FFormat format) {
        this.format = format;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
    
    public void setLineSpace(float lineSpace) {
        // Only a real change clears the cached bounds, marking the layout as needing a new
        // typeset.
        if (this.lineSpace != lineSpace) {
            bounds = null;
            this.lineSpace = lineSpace;
        }
    }
    
    public void setParagraph(FParagraph paragraph) {
        this.paragraph = paragraph;
    }
    
    /**
     * Unlike size and line spacing, a colour change leaves bounds alone; the colour is applied to
     * the paint at the next measure.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
    
    public void setTextSize(float textSize) {
        if (this.textSize != textSize) {
            bounds = null;
            this.textSize = textSize;
        }
    }
    
}
