// Stand-in for Google Play services maps 8.x (BitmapDescriptorFactory), not the real library; see README "Stand-ins".
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for BitmapDescriptorFactory of Google Play services maps 8.x; not the real library.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor();
    }
}
