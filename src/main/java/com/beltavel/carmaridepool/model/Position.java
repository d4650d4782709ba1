package com.beltavel.carmaridepool.model;

import java.io.Serializable;

/**
 * A trip's pick-up or drop-off point. The alias is a short name such as "Main St Station".
 */
public class Position implements Serializable {
    private double latitude;
    private double longitude;
    private String address;
    private String alias;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getAlias() {
        return alias;
    }
}
