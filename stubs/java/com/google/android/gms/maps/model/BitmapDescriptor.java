// Stand-in for Google Play services maps 8.x (BitmapDescriptor), not the real library; see README "Stand-ins".
package com.google.android.gms.maps.model;

/**
 * Stand-in for BitmapDescriptor of Google Play services maps 8.x; not the real library.
 * The stand-in draws no markers, so an icon keeps nothing of its image.
 */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
