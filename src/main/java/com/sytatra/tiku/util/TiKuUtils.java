package com.sytatra.tiku.util;

import com.sytatra.tiku.data.UserMessage;

import java.util.Iterator;
import java.util.List;

/**
 * 留作特定的 Util 方法.
 */
public class TiKuUtils {

    public static int getUnReadMessageCount(final List<UserMessage> userMsgList) {
        int count = 0;
        for (Iterator<UserMessage> iterMsg = userMsgList.iterator(); iterMsg.hasNext();) {
            UserMessage userMsg = iterMsg.next();
            if (userMsg != null && userMsg.getStatus() == 1) {
                ++count;
            }
        }
        return count;
    }

    public static String formatDouble(double d) {
        String str = String.format("%.1f", d);
        if (str.endsWith("0")) {
            str = str.substring(0, str.length() - 2);
        }
        return str;
    }

    public static String formatProductPrice(final double fee) {
        if (fee * 100 % 10 != 0) {
            return String.format("%.2f", fee);
        } else {
            return (fee * 10 % 10 != 0) ? String.format("%.1f", fee) : Integer.toString((int) fee);
        }
    }

    public static String roundToPositiveInt(final double f) {
        String text;
        if (f >= 0) {
            text = String.valueOf(Math.round(f));
        } else {
            text = "?";
        }
        return text;
    }

}
