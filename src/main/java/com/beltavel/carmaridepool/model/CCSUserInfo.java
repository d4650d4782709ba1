package com.beltavel.carmaridepool.model;

/**
 * Car share login kept by CurrentUserService. The username is the numeric member id and the uuid
 * is the session token.
 */
public class CCSUserInfo {
    private String username;
    private String uuid;

    public CCSUserInfo(String username, String uuid) {
        this.username = username;
        this.uuid = uuid;
    }

    public String getUsername() {
        return username;
    }

    public String getUuid() {
        return uuid;
    }
}
