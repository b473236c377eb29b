/*
 * Fixed limits for notes: 4 images, a text count of 500, and upload images bounded at 1024 by
 * 1024.
 */
package com.sytatra.tiku.constant;

public class NoteConstant {
    public static final int MAX_IMAGE_COUNT = 4;
    public static final int MAX_TEXT_COUNT = 500;
    public static final int MAX_UPLOAD_IMAGE_HEIGHT = 1024;
    public static final int MAX_UPLOAD_IMAGE_WIDTH = 1024;
}
