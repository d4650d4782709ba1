// Stand-in for Google Play services maps 8.x (UiSettings), not the real library; see README "Stand-ins".
package com.google.android.gms.maps;

/**
 * Stand-in for UiSettings of Google Play services maps 8.x; not the real library.
 * It keeps the flags the code sets, for a test to read.
 */
public final class UiSettings {

    private boolean rotateGesturesEnabled = true;
    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }
}
