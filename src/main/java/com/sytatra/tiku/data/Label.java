/*
 * A label with an id, a name and its LabelMeta, all held privately behind plain getters and
 * setters.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class Label extends BaseData {
    /**
     * Kept as a reference to a LabelMeta object; the setter stores the given object itself, not a
     * copy.
     */
    private LabelMeta labelMeta;
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public LabelMeta getLabelMeta() {
        return labelMeta;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabelMeta(LabelMeta labelMeta) {
        this.labelMeta = labelMeta;
    }

    public void setName(String name) {
        this.name = name;
    }
}
