// Stands in for Umeng analytics' com.umeng.analytics.MobclickAgent: only updateOnlineConfig, which
// the served SDK lacks; no analytics service here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void updateOnlineConfig(Context context) {
    }
}
