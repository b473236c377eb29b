/*
 * Message record that exposes only its read status.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

/**
 * status 1 means unread.
 */
public class UserMessage extends BaseData {
    private int status;

    public int getStatus() {
        return status;
    }
}
