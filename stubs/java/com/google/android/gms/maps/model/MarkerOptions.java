// Stand-in for Google Play services maps 8.x (MarkerOptions), not the real library; see README "Stand-ins".
package com.google.android.gms.maps.model;

/**
 * Stand-in for MarkerOptions of Google Play services maps 8.x; not the real library.
 */
public final class MarkerOptions {

    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** The stand-in draws no markers, so the anchor changes nothing it keeps. */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
