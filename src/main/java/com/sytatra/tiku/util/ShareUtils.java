package com.sytatra.tiku.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Sharing a question: no WeChat SDK is at hand, so the share text goes to the system's share
 * chooser.
 */
public class ShareUtils {

    public static void setWXShareContent(Activity activity, String share) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, share);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
