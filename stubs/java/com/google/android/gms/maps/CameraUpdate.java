// Stand-in for Google Play services maps 8.x (CameraUpdate), not the real library; see README "Stand-ins".
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for CameraUpdate of Google Play services maps 8.x; not the real library.
 * A move to a target (null keeps the current one) and a zoom (NaN keeps the current one).
 */
public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
