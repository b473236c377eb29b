// Stands in for Umeng socialize's com.umeng.socialize.utils.Log: passes on to android.util.Log.
package com.umeng.socialize.utils;

public class Log {
    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }
}
