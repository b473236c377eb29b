/*
 * Glyph for a slice of a character buffer drawn with one paint; its bounds are measured once and
 * cached.
 */
package com.sytatra.tiku.ubb.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.sytatra.tiku.ubb.view.FUbbParagraphView;

public class FTextSpan extends FGlyph {

    private FRect bounds;
    private Paint paint;
    private CharArray text;

    public FTextSpan(CharArray text, Paint paint) {
        this.text = text;
        this.paint = paint;
    }

    @Override
    public FRect getBounds() {
        if (bounds == null) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Top is the ascent, which is negative and above the baseline; height is descent*2 -
            // ascent, so ascent -30 and descent 8 give y -30 and height 46, reaching 16 below the
            // baseline.
            bounds = new FRect(0, fm.ascent, paint.measureText(text.getData(),
                    text.getStart(),
                    text.size()),
                    fm.descent * 2 - fm.ascent);
        }
        return bounds;
    }

    @Override
    public void render(Canvas canvas, float x, float y, FUbbParagraphView.RenderDelegate delegate) {
        // y is the baseline.
        canvas.drawText(text.getData(), text.getStart(), text.size(), x, y, paint);
    }

}
