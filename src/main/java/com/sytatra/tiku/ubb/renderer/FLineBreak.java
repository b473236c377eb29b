/*
 * Data-free marker; typeset commits the current line, even an empty one, when it meets this
 * element.
 */
package com.sytatra.tiku.ubb.renderer;

public class FLineBreak extends FElement {
}
