/*
 * Decides whether the app's own process is out of the foreground, treating a locked screen as
 * background too.
 */
package com.sytatra.tiku.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import java.util.List;

public class AppUtils {

    /**
     * 判断应用是否运行在后台
     * 
     * @param context
     * @return
     */
    public static boolean runInBackground(Context context) {
        // Stays false if the ActivityManager is missing or no running process has the package
        // name.
        boolean isInBackground = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager km = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    // Only FOREGROUND and VISIBLE importance count as in front; any other level,
                    // or the keyguard restricting input, marks the app as background, and the loop
                    // stops at the first process matching the package name.
                    boolean notForeGround = (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
                    boolean isLockedState = km.inKeyguardRestrictedInputMode();
                    if (notForeGround || isLockedState) {
                        isInBackground = true;
                    }
                    break;
                }
            }
        }
        return isInBackground;
    }

}
