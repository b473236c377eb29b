package com.sytatra.tiku.util;

import android.view.View;

import com.edu.android.common.util.DateUtils;
import com.sytatra.tiku.ui.ptr.PtrFrameLayout;

public class GlobalUtils {

    /**
     * Shared pull-to-refresh setup of a list screen. The frame already brings its header and its
     * load-more footer, and each caller sets its own handler, so nothing is left to set here.
     */
    public static void initPtr(PtrFrameLayout frame, View content, int type) {
    }

    /**
     * The day of a time in ms, as "yyyy-MM-dd".
     */
    public static String dayFromTime(long time) {
        return DateUtils.chineseSimpleDate(time);
    }
}
