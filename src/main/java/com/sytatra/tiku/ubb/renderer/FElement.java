package com.sytatra.tiku.ubb.renderer;

/**
 * UBB文档元素，文档对象都从此类继承。
 */
public abstract class FElement {
}
