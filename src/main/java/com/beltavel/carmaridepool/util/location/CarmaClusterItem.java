package com.beltavel.carmaridepool.util.location;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A point the cluster manager groups into clusters, one per pod. Items compare by identity, so
 * two pods at the same place stay two items.
 */
public class CarmaClusterItem implements ClusterItem {

    private final LatLng position;

    public CarmaClusterItem(double latitude, double longitude) {
        position = new LatLng(latitude, longitude);
    }

    @Override
    public LatLng getPosition() {
        return position;
    }
}
