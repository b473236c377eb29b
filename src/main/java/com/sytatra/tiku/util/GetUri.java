package com.sytatra.tiku.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The app's page in the app store, where feedback is left.
 */
public class GetUri {

    public static Intent getIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    }

    /**
     * True when no installed app can open the intent.
     */
    public static boolean judge(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
