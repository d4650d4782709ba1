/*
 * Pairs a coordinate with an address string for caching. Its Model id is built from the coordinate
 * alone, so two entries at one point share an id while equals still tells them apart by address.
 * The fields are public and also have accessors.
 */
package com.beltavel.carmaridepool.model;

import com.beltavel.carmaridepool.persist.Model;
import com.google.android.gms.maps.model.LatLng;

public class CachedAddress implements Model {
    public double latitude;
    public double longitude;
    public String address;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public CachedAddress() {

    }

    /**
     * Copies latitude and longitude out of the LatLng, so lastKnownLocation must not be null.
     */
    public CachedAddress (LatLng lastKnownLocation, String address) {
        this.latitude = lastKnownLocation.latitude;
        this.longitude = lastKnownLocation.longitude;
        this.address = address;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CachedAddress that = (CachedAddress) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with the bit-based hashCode below.
        if (Double.compare(that.latitude, latitude) != 0) return false;
        if (Double.compare(that.longitude, longitude) != 0) return false;
        if (address != null ? !address.equals(that.address) : that.address != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(latitude);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (address != null ? address.hashCode() : 0);
        return result;
    }

    @Override
    public String getId() {
        return getId(latitude, longitude);
    }

    /**
     * Joins the two values with Java's double formatting: latitude 12.5 and longitude -3.25 give
     * "12.5,-3.25", and a whole 10 prints as 10.0.
     */
    public static String getId(double latitude, double longitude) {
        return latitude + "," + longitude;
    }
}
