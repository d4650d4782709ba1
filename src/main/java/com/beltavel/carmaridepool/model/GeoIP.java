package com.beltavel.carmaridepool.model;

/**
 * Location of the caller's IP address. Only the two-letter country code is used.
 */
public class GeoIP {
    private String country_code;

    public String getCountry_code() {
        return country_code;
    }
}
