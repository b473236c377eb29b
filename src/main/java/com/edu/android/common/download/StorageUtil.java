/*
 * Chooses a storage card. With more than one card, true picks the external card and false the
 * internal one; otherwise the default card is used. The three methods return that card's path, the
 * card itself, or its isExceed result for a given size.
 */
package com.edu.android.common.download;

import com.edu.android.common.activity.AppRuntime;
import com.edu.android.common.phone.Storage;
import com.edu.android.common.util.L;

public class StorageUtil {

    public static String getStorageMess(boolean location) {
        String result = "";
        // Only the path variant also requires the external card to be mounted, checked against the
        // current activity. If it is not mounted, the default path is returned even when false was
        // asked for.
        if (Storage.CARD_COUNT > 1
                && Storage.CARD_EXT.isMounted(AppRuntime.getInstance().getCurrentActivity())) {// 判断外部存储
            if (location) {
                result = Storage.CARD_EXT.path;// 外部
            } else {
                result = Storage.CARD_INNER.path;// 内部
            }
        } else {
            result = Storage.CARD_DEF.path;
        }
        L.d("getStorageMess", result);
        return result;

    }

    /**
     * Unlike getStorageMess, there is no mount check here, so the external card can be returned
     * while it is unmounted.
     */
    public static Storage.SdCard getSdCard(boolean location) {
        Storage.SdCard card = null;
        if (Storage.CARD_COUNT > 1) {
            if (location) {
                card = Storage.CARD_EXT;
            } else {
                card = Storage.CARD_INNER;
            }

        } else {
            card = Storage.CARD_DEF;
        }
        return card;
    }

    public static boolean getDiskState(long size, boolean location) {
        if (Storage.CARD_COUNT > 1) {
            if (location) {
                return Storage.CARD_EXT.isExceed(size);
            } else {
                return Storage.CARD_INNER.isExceed(size);
            }

        } else {
            return Storage.CARD_DEF.isExceed(size);
        }
    }
}
