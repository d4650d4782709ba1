// Stand-in for Google Play services maps 8.x (Marker), not the real library; see README "Stand-ins".
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for Marker of Google Play services maps 8.x; not the real library.
 * A marker keeps its position; GoogleMap.addMarker makes it. A test reads it through
 * GoogleMap.getMarkers() and taps it with GoogleMap.performMarkerClick(marker).
 */
public final class Marker {

    private final GoogleMap map;
    private LatLng position;

    /** Called by GoogleMap.addMarker only. */
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** The stand-in draws no markers, so the icon changes nothing it keeps. */
    public void setIcon(BitmapDescriptor icon) {
    }

    /** The stand-in draws no markers, so the anchor changes nothing it keeps. */
    public void setAnchor(float u, float v) {
    }

    /** Opens this marker's info window through the map's InfoWindowAdapter. */
    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    /** Takes the marker off its map, closing its info window if it is open. */
    public void remove() {
        map.onMarkerRemoved(this);
    }
}
