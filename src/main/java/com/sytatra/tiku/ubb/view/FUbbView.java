/*
 * Lays out the QuestionOption held in ubb as a vertical stack of paragraph views, and lets
 * subclasses supply label bitmaps, formula and image URLs, and click handling. render scans the
 * option into a document and adds one child per paragraph, all sharing one format object and one
 * delegate. That delegate keeps per-index line counts, so the children split maxLines between them
 * in order: each paragraph gets what earlier ones left. Style setters only store values, so they
 * and setUbb must come before render for the children to pick them up.
 */
package com.sytatra.tiku.ubb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.util.CollectionUtils;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.QuestionOption;
import com.sytatra.tiku.ubb.UbbScanner;
import com.sytatra.tiku.ubb.parser.UbbParser;
import com.sytatra.tiku.ubb.renderer.FDocument;
import com.sytatra.tiku.ubb.renderer.FElement;
import com.sytatra.tiku.ubb.renderer.FFormat;
import com.sytatra.tiku.ubb.renderer.FLabel;
import com.sytatra.tiku.ui.container.BaseLinearLayout;

public abstract class FUbbView extends BaseLinearLayout {
    /**
     * Shared by every child; lineCounts holds the lines each paragraph index reported, is kept
     * across renders, and has its entries overwritten per index.
     */
    private FUbbParagraphView.UbbParagraphDelegate delegate = new FUbbParagraphView.UbbParagraphDelegate() {
        private SparseIntArray lineCounts = new SparseIntArray();
        
        @Override
        public Bitmap drawLabel(FLabel label) {
            return FUbbView.this.drawLabel(label.getLabel(), label.getBackgroundResourceId());
        }
        
        @Override
        public String getFormulaUrl(String latex, int fontsize) {
            return FUbbView.this.getFormulaUrl(latex, fontsize);
        }
        
        @Override
        public String getImageUrl(String imgId, int width, int height) {
            return FUbbView.this.getImageUrl(imgId, width, height);
        }
        
        // Subtracts the counts of all lower indexes from maxLines, with missing entries counting
        // as zero. For example, maxLines 5 with paragraphs 0 and 1 reporting 2 and 3 lines leaves
        // 0 for paragraph 2, which then measures as empty. The vertical LinearLayout measures
        // children in index order, so earlier counts are current.
        @Override
        public int getRemainingLineCount(int index) {
            int lineCount = maxLines;
            for (int i = 0; i < index; i++) {
                lineCount -= lineCounts.get(i);
            }
            return lineCount;
        }
        
        @Override
        public void onClick(FElement elem) {
            FUbbView.this.onClick(elem);
        }
        
        @Override
        public void registerLineCount(int index, int count) {
            lineCounts.put(index, count);
        }
        
    };
    private String ellipsis = "...";
    private float lastLineIndentAfter = 0.0f;
    private float lineSpace = 0.0f;
    /**
     * Integer.MAX_VALUE acts as no limit, and subtracting positive line counts from it cannot
     * overflow.
     */
    private int maxLines = Integer.MAX_VALUE;
    
    private int textColor = Color.BLACK;
    
    /**
     * Default size of 16sp, converted to pixels when the view is created.
     */
    private float textSize = UIUtils.sp2pix(16);
    private QuestionOption ubb;
    
    public FUbbView(Context context) {
        super(context);
        init(null);
    }
    
    public FUbbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
        
    }
    
    public FUbbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
        
    }
    
    private void init(AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        if (attrs != null) {
            // Attributes are read by position: 0 is a colour resource, 2 a text size dimension
            // resource and 3 the line spacing in pixels, which defaults to 0.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UbbView, 0, 0);
            int colorId = a.getResourceId(0, 0);
            if (colorId != 0) {
                textColor = getResources().getColor(colorId);
            }
            // Outside the day theme, the night text colour replaces any colour taken from the
            // attributes.
            if (getThemePlugin().getCurrentTheme() != ThemePlugin.THEME.DAY) {
                textColor = getResources().getColor(com.edu.android.common.R.color.text_content_night);
            }
            int textSizeId = a.getResourceId(2, 0);
            if (textSizeId != 0) {
                textSize = getResources().getDimension(textSizeId);
            }
            lineSpace = a.getDimension(3, 0.0f);
            a.recycle();
        }
        // ubb is still null during construction, so this call draws nothing; render must be called
        // again after setUbb.
        render();
    }
    
    private void innerRender(FDocument document) {
        // Old paragraph views are removed before new ones are built, so each render fully replaces
        // the content.
        removeAllViews();
        // One format instance carries the ellipsis and last-line indent and is shared by all
        // paragraphs.
        FFormat format = new FFormat();
        format.setEllipsis(ellipsis);
        format.setLastLineIndentAfter(lastLineIndentAfter);
        int count = document.getParagraphs().size();
        for (int i = 0; i < count; i++) {
            FUbbParagraphView pView = new FUbbParagraphView(getContext());
            pView.setLineSpace(lineSpace);
            pView.setTextSize(textSize);
            pView.setTextColor(textColor);
            pView.setFormat(format);
            pView.setParagraph(document.getParagraphs().get(i));
            pView.setIndex(i);
            pView.setDelegate(delegate);
            // Children fill the width and wrap their typeset height; the top margin, truncated to
            // whole pixels, puts lineSpace above every paragraph, including the first.
            android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, (int) lineSpace, 0, 0);
            addView(pView, lp);
        }
    }
    
    public String getEllipsis() {
        return ellipsis;
    }
    
    public float getLastLineIndentAfter() {
        return lastLineIndentAfter;
    }
    
    public float getLineSpace() {
        return lineSpace;
    }
    
    public int getMaxLines() {
        return maxLines;
    }
    
    public int getTextColor() {
        return textColor;
    }
    
    public float getTextSize() {
        return textSize;
    }
    
    public QuestionOption getUbb() {
        return ubb;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs after the children are measured, then hides each child whose paragraph has no lines
        // according to CollectionUtils.isEmpty, so that child takes no space in later layouts.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (maxLines <= Integer.MAX_VALUE) {
            for (int i = 0; i < getChildCount(); i++) {
                FUbbParagraphView pView = (FUbbParagraphView) getChildAt(i);
                if (CollectionUtils.isEmpty(pView.getParagraph().getLines())) {
                    pView.setVisibility(View.GONE);
                }
            }
        }
    }
    
    public void render() {
        // With no option set, nothing is parsed and the existing children are kept.
        if (ubb != null) {
            // 解析并绘图
            UbbParser parser = new UbbParser();
            UbbScanner scanner = new UbbScanner();
            // The scanner feeds what it reads to the parser as its handler, and the parser builds
            // the document read afterwards.
            scanner.setHandler(parser);
            scanner.scan(ubb);
            innerRender(parser.getDocument());
        }
    }
    
    public void setEllipsis(String ellipsis) {
        this.ellipsis = ellipsis;
    }
    
    public void setLastLineIndentAfter(float lastLineIndentAfter) {
        this.lastLineIndentAfter = lastLineIndentAfter;
    }
    
    public void setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
    }
    
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }
    
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
    
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
    
    public void setUbb(QuestionOption ubb) {
        // Only stores and logs the option; the view is rebuilt only when render is called.
        if (this.ubb == null || this.ubb != ubb) {
            this.ubb = ubb;
            
            L.d("FUbbView", String.valueOf(this.ubb));
        }
    }
    
    /**
     * Subclass hooks behind the shared delegate: label bitmaps, URLs for formulas and images at a
     * given size, and clicks on tapped elements.
     */
    protected abstract Bitmap drawLabel(String label, int backgroundResourceId);
    
    protected abstract String getFormulaUrl(String latex, int fontsize);
    
    protected abstract String getImageUrl(String path, int width, int height);
    
    protected abstract void onClick(FElement elem);
    
}
