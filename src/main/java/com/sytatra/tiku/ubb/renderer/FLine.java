/*
 * One typeset line: glyphs in order, an optional trailing ellipsis glyph, and left and right
 * indents. getBounds caches the union of the glyph boxes relative to the baseline. add clears that
 * cache but the indent setters do not, so indents must be set before bounds are first read, as
 * FParagraph.newLine does. render takes the line's top and converts it to a baseline for the
 * glyphs.
 */
package com.sytatra.tiku.ubb.renderer;

import android.graphics.Canvas;

import com.sytatra.tiku.ubb.view.FUbbParagraphView;

import java.util.ArrayList;
import java.util.List;

public class FLine extends FElement implements IRenderable {

    private FRect bounds = null;

    private FGlyph ellipsis;

    private List<FGlyph> glyphs = new ArrayList<FGlyph>();

    private float indentAfter = 0;

    private float indentBefore = 0;

    public FLine() {
    }

    public FLine(FGlyph ellipsis) {
        this.ellipsis = ellipsis;
    }

    public void add(FGlyph glyph) {
        glyphs.add(glyph);
        bounds = null;
    }

    @Override
    public FRect getBounds() {
        if (bounds == null) {
            float top = 0;
            // Both start at the baseline, so an empty line without an ellipsis has zero height;
            // glyphs at y -30 height 44 and y -20 height 20 give top -30, bottom 14, height 44.
            float bottom = 0;
            float width = indentBefore;
            for (FGlyph glyph : glyphs) {
                FRect rect = glyph.getBounds();
                top = Math.min(top, rect.getY());
                bottom = Math.max(bottom, rect.getHeight() + rect.getY());
                width += rect.getWidth();
            }
            if (ellipsis != null) {
                FRect rect = ellipsis.getBounds();
                top = Math.min(top, rect.getY());
                bottom = Math.max(bottom, rect.getHeight() + rect.getY());
                width += rect.getWidth();
            }
            bounds = new FRect(0, top, width + indentAfter, bottom - top);
        }
        return bounds;
    }

    public List<FGlyph> getGlyphs() {
        return glyphs;
    }

    public float getIndentAfter() {
        return indentAfter;
    }

    public float getIndentBefore() {
        return indentBefore;
    }

    @Override
    public void render(Canvas canvas, float x, float y, FUbbParagraphView.RenderDelegate delegate) {
        x += indentBefore;
        FRect rect = getBounds();
        // y comes in as the line's top; subtracting the negative top gives the baseline, so top
        // 100 with bounds y -30 draws at 130.
        y = y - rect.getY();
        for (FGlyph glyph : glyphs) {
            glyph.render(canvas, x, y, delegate);
            x += glyph.getBounds().getWidth();
        }
        if (ellipsis != null) {
            ellipsis.render(canvas, x, y, delegate);
        }
    }

    public void setIndentAfter(float indentAfter) {
        this.indentAfter = indentAfter;
    }

    public void setIndentBefore(float indentBefore) {
        this.indentBefore = indentBefore;
    }

}
