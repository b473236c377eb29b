package com.sytatra.tiku.data;

/**
 * A keypoint in a report tree; level is set when the tree is built.
 */
public abstract class BaseKeypointReport<K extends BaseKeypointReport<?>> extends BaseKeypoint<K> {
    private int level;

    @Override
    public void setLevel(int s) {
        this.level = s;
    }

    @Override
    public int getLevel() {
        return level;
    }
}
