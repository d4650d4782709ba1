// Stand-in for Google Play services maps 8.x (Marker), not the real library; see README "Stand-ins".
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for Marker of Google Play services maps 8.x; not the real library.
 * A marker keeps its position and icon; GoogleMap.addMarker makes it. A test reads it through
 * GoogleMap.getMarkers() and taps it with GoogleMap.performMarkerClick(marker).
 */
public final class Marker {

    private final GoogleMap map;
    private final String id;
    private LatLng position;
    private BitmapDescriptor icon;

    /** Called by GoogleMap.addMarker only. */
    public Marker(GoogleMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Stand-in extra: the icon last handed to this marker, null for the default pin. */
    public BitmapDescriptor getIcon() {
        return icon;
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
