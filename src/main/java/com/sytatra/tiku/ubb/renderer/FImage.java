/*
 * Plain data for an inline image: an identifier plus preset width and height, which FImageSpan
 * reads to size itself.
 */
package com.sytatra.tiku.ubb.renderer;

public class FImage extends FElement {

    private String imageId;
    /**
     * Stored as given; FImageSpan replaces zero or negative presets with 1 rather than rejecting
     * them here.
     */
    private int presetWidth;
    private int presetHeight;

    public FImage(String imageId, int presetWidth, int presetHeight) {
        this.imageId = imageId;
        this.presetWidth = presetWidth;
        this.presetHeight = presetHeight;
    }

    public String getImageId() {
        return imageId;
    }

    public int getPresetHeight() {
        return presetHeight;
    }

    public int getPresetWidth() {
        return presetWidth;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setPresetWidth(int presetWidth) {
        this.presetWidth = presetWidth;
    }

    public void setPresetHeight(int presetHeight) {
        this.presetHeight = presetHeight;
    }

}
