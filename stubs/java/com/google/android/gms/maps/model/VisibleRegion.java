// Stand-in for Google Play services maps 8.x (VisibleRegion), not the real library; see README "Stand-ins".
package com.google.android.gms.maps.model;

/**
 * Stand-in for VisibleRegion of Google Play services maps 8.x; not the real library.
 * The stand-in map is never tilted, so the bounds alone describe what the camera sees.
 */
public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
