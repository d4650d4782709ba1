// Stand-in for Google Play services maps 8.x (UiSettings), not the real library; see README "Stand-ins".
package com.google.android.gms.maps;

/**
 * Stand-in for UiSettings of Google Play services maps 8.x; not the real library.
 * Nothing is drawn, so the gestures and the toolbar that the flags turn on or off never show.
 */
public final class UiSettings {

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
