/*
 * Link text span: keeps the URL, draws its text in a fixed link colour, and registers its drawn
 * area as clickable.
 */
package com.sytatra.tiku.ubb.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.sytatra.tiku.ubb.view.FUbbParagraphView;

public class FUrlSpan extends FTextSpan {

    private static final int URL_COLOR = Color.parseColor("#3399FF");

    private Paint paint;
    private String url;

    public FUrlSpan(String url, CharArray text, Paint paint) {
        super(text, paint);
        this.url = url;
        this.paint = paint;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void render(Canvas canvas, float x, float y, FUbbParagraphView.RenderDelegate delegate) {
        // The paint is shared with the superclass and with other spans cut from the same element,
        // so the colour is swapped only for this draw and restored in finally, even if drawing
        // throws.
        int color = paint.getColor();
        paint.setColor(URL_COLOR);
        try {
            super.render(canvas, x, y, delegate);
            registerClickableArea(x, y, delegate);
        } finally {
            paint.setColor(color);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
