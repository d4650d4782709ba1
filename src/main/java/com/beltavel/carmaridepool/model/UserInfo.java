package com.beltavel.carmaridepool.model;

/**
 * A logged-in session: the user id and the bearer token for the API.
 */
public class UserInfo {
    private long userId;
    private String accessToken;

    public UserInfo(long userId, String accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
    }

    public long getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
