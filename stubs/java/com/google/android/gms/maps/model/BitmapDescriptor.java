// Stand-in for Google Play services maps 8.x (BitmapDescriptor), not the real library; see README "Stand-ins".
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for BitmapDescriptor of Google Play services maps 8.x; not the real library.
 * It keeps where the image comes from: a drawable resource id or a bitmap. The getters are
 * stand-in extras, so a test can tell which icon a marker shows.
 */
public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** Stand-in extra: the drawable resource id, or 0 for a bitmap descriptor. */
    public int getResourceId() {
        return resourceId;
    }

    /** Stand-in extra: the bitmap, or null for a resource descriptor. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
