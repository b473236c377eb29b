/*
 * Turns a User into display strings: a fixed text when expired, otherwise the expiry time
 * formatted by DateUtils.chineseDate, and one of two fixed texts chosen by paid state.
 */
package com.sytatra.tiku.util;

import com.edu.android.common.util.DateUtils;
import com.sytatra.tiku.data.User;

public class AccountUtils {

    public static String getAccountExpireTime(User user) {
        return user.isExpired() ? "\ufffd\u0479\ufffd\ufffd\ufffd" : DateUtils.chineseDate(user.getExpireTime());
    }

    public static String getAccountType(final User user) {
        return user.isPaid() ? "\ufffd\u0478\ufffd\ufffd\ufffd" : "\u03b4\ufffd\ufffd\ufffd\ufffd";
    }
}
