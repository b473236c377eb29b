/*
 * Styled text element: holds content and a font style, and turns a base paint into a drawing paint
 * with the style's weight, slant, underline, strike-through and optional colour.
 */
package com.sytatra.tiku.ubb.renderer;

import android.graphics.Paint;
import android.graphics.Typeface;

public class FText extends FElement {

    private String content;

    private FFontStyle fontStyle = FFontStyle.getDefaultStyle();

    public FText() {
    }

    public FText(String content) {
        this.content = content;
    }

    /**
     * Null content is replaced outright; otherwise the new text is concatenated, so appending null
     * to abc gives abcnull.
     */
    public void appendContent(String content) {
        if (this.content == null) {
            this.content = content;
        } else {
            this.content = this.content + content;
        }
    }

    public String getContent() {
        return content;
    }

    public FFontStyle getFontStyle() {
        return fontStyle;
    }

    public Paint getPaint(Paint paint) {
        // Works on a copy, so the caller's paint is left unchanged and each call returns a new
        // Paint.
        paint = new Paint(paint);
        int typeface;
        if (fontStyle.isBold() && fontStyle.isItalic()) {
            typeface = Typeface.BOLD_ITALIC;
        } else if (fontStyle.isBold()) {
            typeface = Typeface.BOLD;
        } else if (fontStyle.isItalic()) {
            typeface = Typeface.ITALIC;
        } else {
            typeface = Typeface.NORMAL;
        }
        // Always uses the sans-serif family, replacing whatever typeface the base paint had.
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, typeface));
        paint.setUnderlineText(fontStyle.isUnderline());
        paint.setStrikeThruText(fontStyle.isStrikeThrough());
        Integer color = fontStyle.getColor();
        // Without a style colour, the base paint's colour is kept.
        if (color != null) {
            paint.setColor(color);
        }
        return paint;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFontStyle(FFontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String toString() {
        return fontStyle.toString() + content;
    }

}
