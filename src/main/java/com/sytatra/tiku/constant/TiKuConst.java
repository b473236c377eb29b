/*
 * Holds a QR size setting and, in a nested class, the type strings used when browsing questions.
 */
package com.sytatra.tiku.constant;

public class TiKuConst {
	public static final int QR_VERSION = 2;//二维码的矩阵变化尺寸，最小的变化尺寸为21。
    /**
     * Four distinct lower-case type strings that separate the giant, collected, wrong and note
     * browse modes.
     */
    public static class BrowseConst {
        public static final String GIANT_TYPE = "giant";
        public static final String COLLECT_TYPE = "collect";
        public static final String WRONG_TYPE = "wrong";
        public static final String NOTE_TYPE = "note";
    }
}
