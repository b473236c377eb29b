/*
 * Reads an integer resource through the application singleton, which must already exist.
 */
package com.sytatra.tiku.util;

import com.sytatra.tiku.TiKuApplication;

public class ResourceUtils {

    public static int getInteger(final int id) {
        return TiKuApplication.getInstance_2().getResources().getInteger(id);
    }
}
