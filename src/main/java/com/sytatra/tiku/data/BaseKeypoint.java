/*
 * Generic tree node for key points, where K is the node type of the children; subclasses store the
 * level and the child array.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public abstract class BaseKeypoint<K extends BaseKeypoint<?>> extends BaseData {
    public int id;
    public String name;
    public int capacity;
    public boolean optional;

    public abstract void setLevel(int s);
    public abstract int getLevel();
    public abstract K[] getChildren();
}
