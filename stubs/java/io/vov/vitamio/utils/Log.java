// Stands in for Vitamio's io.vov.vitamio.utils.Log (VitamioBundle 4.x): passes on to android.util.Log.
package io.vov.vitamio.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
