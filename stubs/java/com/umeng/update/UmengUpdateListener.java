// Stands in for Umeng update's com.umeng.update.UmengUpdateListener.
package com.umeng.update;

public interface UmengUpdateListener {
    /** status: 0 update, 1 no update, 2 no Wi-Fi while only-Wi-Fi is set, 3 time out. */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
