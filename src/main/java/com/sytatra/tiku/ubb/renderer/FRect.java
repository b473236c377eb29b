package com.sytatra.tiku.ubb.renderer;

/**
 * Rectangle in float coordinates: x, y is the top-left corner.
 */
public class FRect {

    private final float x;
    private final float y;
    private final float width;
    private final float height;

    public FRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * The left and top edges are inside, the right and bottom edges outside.
     */
    public boolean contains(float px, float py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }
}
