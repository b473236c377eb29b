/*
 * Draws a bitmap inline with text, placed so its vertical centre sits at the centre of the paint's
 * ascent-to-descent band.
 */
package com.sytatra.tiku.ubb.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.sytatra.tiku.ubb.view.FUbbParagraphView;

public class FIconSpan extends FGlyph {

    private Bitmap bitmap;
    private Paint paint;

    public FIconSpan(Bitmap bitmap, Paint paint) {
        this.bitmap = bitmap;
        this.paint = paint;
    }

    private Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public FRect getBounds() {
        // Example: ascent -30, descent 10 and bitmap height 20 give top -(20 + 10 - 10) = -20, so
        // the icon spans -20 to 0, centred on -10 like the text.
        Paint.FontMetrics fm = paint.getFontMetrics();
        Bitmap bitmap = getBitmap();
        // ascent是负数，图标相对文字垂直居中
        return new FRect(0, -((fm.descent - fm.ascent) / 2f + bitmap.getHeight() / 2f - fm.descent),
                         bitmap.getWidth(), bitmap.getHeight());
    }

    protected Paint getPaint() {
        return paint;
    }

    @Override
    public void render(Canvas canvas, float x, float y, FUbbParagraphView.RenderDelegate delegate) {
        FRect rect = getBounds();
        // y arrives as the baseline; adding the negative top gives the bitmap's top edge for
        // drawBitmap.
        y = y + rect.getY();
        canvas.drawBitmap(bitmap, x, y, paint);
    }
}
