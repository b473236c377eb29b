/*
 * Contract for components that expand, collapse, or toggle between them.
 */
package com.sytatra.tiku.ui;

/**
 * 可展开/收缩的组件
 */
public interface IExpandable {
    public void expand();
    public void collapse();
    public void toggle();
}
