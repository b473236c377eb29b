/*
 * Name and description pair with no setters: the values come from the two-argument constructor, or
 * stay null with the empty one.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class NameDesc extends BaseData {
    private String name;
    private String desc;

    public NameDesc() {
    }

    public NameDesc(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
