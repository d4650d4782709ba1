// Stand-in for Google Play services maps 8.x (Projection), not the real library; see README "Stand-ins".
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for Projection of Google Play services maps 8.x; not the real library.
 * Like the real one it is a snapshot, taken by GoogleMap.getProjection().
 */
public final class Projection {

    private final VisibleRegion visibleRegion;

    Projection(VisibleRegion visibleRegion) {
        this.visibleRegion = visibleRegion;
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
