/*
 * Contract for elements that report their drawing rectangle and draw themselves on a canvas at a
 * given origin.
 */
package com.sytatra.tiku.ubb.renderer;

import android.graphics.Canvas;

import com.sytatra.tiku.ubb.view.FUbbParagraphView;

public interface IRenderable {

    /**
     * 该元素的绘制区域
     */
    FRect getBounds();
    
    void render(Canvas canvas, float x, float y, FUbbParagraphView.RenderDelegate delegate);

}
