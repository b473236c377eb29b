/*
 * Contract for components that adjust their font size by a mode value.
 */
package com.sytatra.tiku.ui;

/**
 * 可调整字体大小的组件
 */
public interface ITextResizable {
    public void adjustFontSize(int adjustMode);
}
