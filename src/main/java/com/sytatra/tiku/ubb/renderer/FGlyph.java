/*
 * Base for line glyphs that can be clicked: it offsets its own bounds by the drawing origin (x, y)
 * and passes that rectangle, with itself, to the render delegate.
 */
package com.sytatra.tiku.ubb.renderer;

import com.sytatra.tiku.ubb.view.ClickableElement;
import com.sytatra.tiku.ubb.view.FUbbParagraphView;

public abstract class FGlyph extends FElement implements IRenderable {

    protected void registerClickableArea(float x, float y, FUbbParagraphView.RenderDelegate delegate) {
        FRect rect = getBounds();
        delegate.registerClickableElement(new ClickableElement(this, new FRect(rect.getX() + x, rect.getY() + y, rect.getWidth(), rect.getHeight())));
    }
}
