// Stands in for Umeng update's com.umeng.update.UmengUpdateAgent (a discontinued update service):
// there is never an update; update() answers from the device's network state only.
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static boolean sUpdateOnlyWifi = true;
    private static UmengUpdateListener sListener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        sUpdateOnlyWifi = onlyWifi;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }

    /** Status 2 when only-Wi-Fi is set and no Wi-Fi is connected, else 1 (no update), given on the main thread. */
    public static void update(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean wifi = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        final int status = sUpdateOnlyWifi && !wifi ? 2 : 1;
        final UmengUpdateListener listener = sListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onUpdateReturned(status, null));
        }
    }
}
