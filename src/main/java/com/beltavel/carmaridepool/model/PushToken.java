package com.beltavel.carmaridepool.model;

import com.beltavel.carmaridepool.persist.Model;

/**
 * The push registration of this device for a user, cached as a single record so it can be
 * unregistered at logout.
 */
public class PushToken implements Model {
    private long uid;
    private String appKey;
    private String token;

    public PushToken(long uid, String appKey, String token) {
        this.uid = uid;
        this.appKey = appKey;
        this.token = token;
    }

    public long getUid() {
        return uid;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String getId() {
        return "<SINGLETON_INSTANCE>";
    }
}
