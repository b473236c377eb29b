/*
 * Data for a label element: optional text and a background resource id; FParagraph turns it into
 * an icon through the delegate's drawLabel.
 */
package com.sytatra.tiku.ubb.renderer;

public class FLabel extends FElement {

    private int backgroundResourceId;

    private String label;

    /**
     * Leaves label null and backgroundResourceId 0 until the setters are called.
     */
    public FLabel() {
    }

    public FLabel(int backgroundResourceId) {
        this.backgroundResourceId = backgroundResourceId;
    }

    public FLabel(String label, int backgroundResourceId) {
        this.label = label;
        this.backgroundResourceId = backgroundResourceId;
    }

    public int getBackgroundResourceId() {
        return backgroundResourceId;
    }

    public String getLabel() {
        return label;
    }

    public void setBackgroundResourceId(int backgroundResourceId) {
        this.backgroundResourceId = backgroundResourceId;
    }

    public void setLabel(String label) {
        this.label = label;
    }


}
