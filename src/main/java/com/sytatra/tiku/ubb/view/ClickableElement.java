/*
 * Holds one rendered element together with its hit rectangle, so a paragraph view can map touches
 * back to elements. The paragraph view calls onTouchEvent only for touches inside the bounds, and
 * a true result there makes it report a click.
 */
package com.sytatra.tiku.ubb.view;

import android.view.MotionEvent;

import com.sytatra.tiku.ubb.renderer.FElement;
import com.sytatra.tiku.ubb.renderer.FRect;

public class ClickableElement {
    private FRect bounds;
    private FElement element;
    private boolean prepressed;
    
    public ClickableElement(FElement element, FRect bounds) {
        super();
        this.element = element;
        this.bounds = bounds;
    }
    
    public void clearTouchStatus() {
        this.prepressed = false;
    }
    
    public FRect getBounds() {
        return bounds;
    }
    
    public FElement getElement() {
        return element;
    }
    
    /**
     * Reports the event as handled only for ACTION_UP, so a click fires on release; down, move and
     * cancel return false.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            this.prepressed = true;
            break;
        default:
            handled = false;
            break;
        }
        return handled;
    }
    
    public void setBounds(FRect bounds) {
        this.bounds = bounds;
    }
    
    public void setElement(FElement element) {
        this.element = element;
    }
    
}
