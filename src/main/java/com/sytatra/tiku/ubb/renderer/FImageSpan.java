/*
 * Inline image glyph built on FBitmapSpan: it takes the bitmap URL from the typeset delegate and
 * the image's preset size, and makes the drawn area clickable after each render.
 */
package com.sytatra.tiku.ubb.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.sytatra.tiku.ubb.view.FUbbParagraphView;

public class FImageSpan extends FBitmapSpan {

    private FImage image;

    public FImageSpan(FImage image, float maxWidth, FUbbParagraphView.TypesetDelegate delegate, Paint paint, Context context) {
        super(maxWidth, delegate, paint, context, true);
        this.image = image;
    }

    @Override
    protected String getBitmapUrl() {
        // The wrap width is truncated to int, so 512.7 becomes 512; the third argument is fixed at
        // 0.
        return getTypesetDelegate().getImageUrl(image.getImageId(), (int) getMaxWidth(), 0);
    }

    public String getImageId() {
        return image.getImageId();
    }

    @Override
    protected int getPresetHeight() {
        // A preset of 0 or -5 becomes 1, so both reported sizes are at least 1.
        return image.getPresetHeight() <= 0 ? 1 : image.getPresetHeight();
    }

    @Override
    protected int getPresetWidth() {
        return image.getPresetWidth() <= 0 ? 1 : image.getPresetWidth();
    }

    @Override
    public void render(Canvas canvas, float x, float y, FUbbParagraphView.RenderDelegate delegate) {
        super.render(canvas, x, y, delegate);
        registerClickableArea(x, y, delegate);
    }
}
