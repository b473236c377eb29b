package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

/**
 * The logged-in user as the passport API returns it. authentication is the token sent back in the
 * "authorization" header; expireTime is in ms.
 */
public class User extends BaseData {
    private String id;
    private String authentication;
    private String avatar;
    private boolean paid;
    private boolean expired;
    private long expireTime;

    public String getId() {
        return id;
    }

    public String getAuthentication() {
        return authentication;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isPaid() {
        return paid;
    }

    public boolean isExpired() {
        return expired;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
