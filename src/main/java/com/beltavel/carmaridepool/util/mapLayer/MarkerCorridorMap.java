/*
 * Indexes map markers against the corridors they stand for, in both directions, and holds the
 * current selection. put keeps the marker-to-corridors map and the corridor-id-to-marker map in
 * step. findMarker by position scans corridor origins in insertion order. A selection is stored as
 * the selected marker's corridor list, and getSelectedMarkerFromSelectedCorridors maps it back
 * through the first corridor's id.
 */
package com.beltavel.carmaridepool.util.mapLayer;

import com.beltavel.carmaridepool.model.Corridor;
import com.beltavel.carmaridepool.model.CorridorList;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MarkerCorridorMap {
    private LinkedHashMap<Marker, CorridorList> markerCorridorMap = new LinkedHashMap<Marker, CorridorList>();
    private Map<Integer, Marker> corridorIdMarkerMap = new HashMap<Integer, Marker>();
    private CorridorList selectedCorridors;

    public CorridorList getSelectedCorridors() {
        return selectedCorridors;
    }

    /**
     * Removes every marker from the map and empties both indexes.
     */
    public void clear() {
        for (Marker marker : markerCorridorMap.keySet()) {
            marker.remove();
        }
        corridorIdMarkerMap.clear();
        markerCorridorMap.clear();
    }

    /**
     * Removes markers from the map but keeps both indexes, so lookups can still return markers
     * that are no longer shown.
     */
    public void removeMarkers() {
        for (Marker marker : markerCorridorMap.keySet()) {
            marker.remove();
        }
    }

    public void put(Marker marker, Corridor corridor) {
        if (markerCorridorMap.containsKey(marker)) {
            markerCorridorMap.get(marker).add(corridor);
        } else {
            markerCorridorMap.put(marker, new CorridorList(corridor));
        }

        // A corridor id maps to the marker from its most recent put.
        corridorIdMarkerMap.put(corridor.getId(), marker);
    }

    public Marker findMarker(int corridorId) {
        return corridorIdMarkerMap.get(corridorId);
    }

    public Marker findMarker(LatLng position) {
        for (Map.Entry<Marker, CorridorList> entry : markerCorridorMap.entrySet()) {
            CorridorList corridorList = entry.getValue();

            for (Corridor corridor : corridorList.getCorridors()) {
                // Uses exact double equality, so coordinates must match exactly; the first match
                // in insertion order wins.
                if (corridor.getOriginLatitude() == position.latitude && corridor.getOriginLongitude() == position.longitude) {
                    return entry.getKey();
                }
            }
        }

        return null;
    }

    public CorridorList getCorridors(Marker marker) {
        return markerCorridorMap.get(marker);
    }

    public void setSelectedCorridors(Marker marker) {
        // Passing null clears the selection.
        selectedCorridors = marker == null ? null : getCorridors(marker);
    }

    public Marker getSelectedMarkerFromSelectedCorridors() {
        return selectedCorridors != null && !selectedCorridors.isEmpty() ? findMarker(selectedCorridors.get(0).getId()) : null;
    }
}
