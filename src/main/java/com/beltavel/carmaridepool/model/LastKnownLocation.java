package com.beltavel.carmaridepool.model;

import com.beltavel.carmaridepool.persist.Model;
import com.google.android.gms.maps.model.LatLng;

/**
 * The last position the map was centred on, cached as a single record.
 */
public class LastKnownLocation implements Model {
    private double latitude;
    private double longitude;

    public LastKnownLocation(LatLng location) {
        this.latitude = location.latitude;
        this.longitude = location.longitude;
    }

    public LatLng getLatLngObject() {
        return new LatLng(latitude, longitude);
    }

    @Override
    public String getId() {
        return "<SINGLETON_INSTANCE>";
    }
}
