package com.beltavel.carmaridepool.model;

import java.util.List;

/**
 * Result of the car share login: the session uuid and the ids of the member's memberships.
 */
public class CCSLoginResponse {
    private String uuid;
    private List<Long> memberships;

    public String getUuid() {
        return uuid;
    }

    public List<Long> getMemberships() {
        return memberships;
    }
}
