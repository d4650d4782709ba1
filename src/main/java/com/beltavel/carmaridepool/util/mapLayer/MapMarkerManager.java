/*
 * Places one hub marker per corridor origin on a Google Map after the map has loaded, and can
 * slide markers down from the top edge of the visible region. init only stores the callback and
 * registers a map-loaded listener; the real work happens in startRenderingMarkers once loading
 * completes. That method snapshots the visible bounds into mapLatLngBounds, which
 * isPositionWithinMapBoundaries then reads, so the bounds check is only meaningful after rendering
 * has started. Each marker–corridor pairing is recorded in the supplied MarkerCorridorMap, and the
 * finish callback is posted after the animation time.
 */
package com.beltavel.carmaridepool.util.mapLayer;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.os.Handler;
import android.util.Property;

import com.beltavel.carmaridepool.model.Corridor;
import com.beltavel.carmaridepool.model.CorridorList;
import com.beltavel.carmaridepool.util.ui.LatLngInterpolator;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapMarkerManager {

    /**
     * Snapshot of the visible region taken when rendering starts; later camera moves do not update
     * it.
     */
    private LatLngBounds mapLatLngBounds;

    // callback that's triggered when the animation of adding new markers
    // finishes
    private OnAnimationFinished callback = null;

    /**
     * Extends Runnable so the callback can be posted directly to a Handler.
     */
    public interface OnAnimationFinished extends Runnable {};

    public MapMarkerManager() {
    }

    public void init(final GoogleMap map, final CorridorList corridorList, final BitmapDescriptor hubIcon,
            final MarkerCorridorMap markerCorridorMap, final boolean animateCorridorHubs, final OnAnimationFinished callback) {
        this.callback = callback;

        // wait for map to load before setting pins
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                startRenderingMarkers(map, corridorList, hubIcon, markerCorridorMap, animateCorridorHubs);
            }
        });
    }

    /**
     * Called from onMapLoaded, so the projection is valid here and the visible region is not
     * empty.
     */
    private void startRenderingMarkers(GoogleMap map, CorridorList corridorList, BitmapDescriptor hubIcon,
            MarkerCorridorMap markerCorridorMap, boolean animateCorridorHubs) {
        // the visible region for setting the markers animation origin
        mapLatLngBounds = map.getProjection().getVisibleRegion().latLngBounds;
        double mapTopLatitude = map.getProjection().getVisibleRegion().latLngBounds.northeast.latitude;

        for (Corridor corridor : corridorList.getCorridors()) {
            LatLng origin = new LatLng(corridor.getOriginLatitude(), corridor.getOriginLongitude());
            // Stays null when the marker should not animate; animateMarker treats null as "do
            // nothing".
            LatLng finalPosition = null;

            // Start the marker from the top if its origin is in the current
            // view
            if (animateCorridorHubs && isPositionWithinMapBoundaries(origin)) {
                finalPosition = origin;
                // The start point keeps the longitude and takes the top latitude, e.g. origin
                // (45.0, 9.0) with top latitude 45.2 starts at (45.2, 9.0) and slides down to
                // (45.0, 9.0).
                origin = new LatLng(mapTopLatitude, corridor.getOriginLongitude());
            }

            // Check if a marker already exists at this location
            Marker marker = markerCorridorMap.findMarker(new LatLng(corridor.getOriginLatitude(), corridor.getOriginLongitude()));

            // A reused marker keeps its current position, and any animation starts from there.
            if (marker == null) {
                // If not, create one
                marker = map.addMarker(new MarkerOptions().position(origin).icon(hubIcon).anchor(0.5f, 0.5f));
            }
            // Put the marker-corridor pairing into the map
            markerCorridorMap.put(marker, corridor);

            // Animate the marker
            if (animateCorridorHubs && isPositionWithinMapBoundaries(origin))
                animateMarker(marker, finalPosition, new LatLngInterpolator.Spherical());
        }

        if (callback != null) {
            // The 250 ms delay matches the animator duration, so the callback runs about when the
            // markers land; the Handler posts to the looper of the thread running onMapLoaded.
            new Handler().postDelayed(callback, animateCorridorHubs ? 250 : 0);
        }
    }

    private boolean isPositionWithinMapBoundaries(LatLng position) {
        return mapLatLngBounds.contains(position);
    }

    private void animateMarker(final Marker marker, LatLng finalPosition, final LatLngInterpolator latLngInterpolator) {
        if (finalPosition != null) {
            TypeEvaluator<LatLng> typeEvaluator = new TypeEvaluator<LatLng>() {
                @Override
                public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
                    return latLngInterpolator.interpolate(fraction, startValue, endValue);
                }
            };
            // Reflects on Marker's getPosition/setPosition so ObjectAnimator can drive the
            // position with the spherical interpolator.
            Property<Marker, LatLng> property = Property.of(Marker.class, LatLng.class, "position");
            // With a single target value the animator reads the marker's current position as the
            // start.
            ObjectAnimator animator = ObjectAnimator.ofObject(marker, property, typeEvaluator, finalPosition);
            animator.setDuration(250);
            animator.start();
        }
    }
}
