// Stand-in for Google Play services maps 8.x (CameraPosition), not the real library; see README "Stand-ins".
package com.google.android.gms.maps.model;

/**
 * Stand-in for CameraPosition of Google Play services maps 8.x; not the real library.
 * The stand-in camera has a target and a zoom (no tilt, no bearing).
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }
}
