// Stand-in for Google Play services maps 8.x (GoogleMap), not the real library; see README "Stand-ins".
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GoogleMap of Google Play services maps 8.x; not the real library.
 *
 * There is no map renderer here. The map keeps the markers, camera and listeners that the code
 * hands it and fires the listeners as the real map does:
 * - moveCamera/animateCamera move the camera at once and then call the OnCameraChangeListener;
 * - the OnMapLoadedCallback runs once the SupportMapFragment's view is attached (at once when set
 *   after that);
 * - the projection's visible region follows the camera (Web Mercator, 256 dp tiles) and the size of
 *   the map view, or of the screen before the view is laid out.
 * Map type, buildings, my-location and its listener change nothing that the stand-in keeps.
 * A test drives it through the stand-in extras at the end of this class: getMarkers(),
 * performMarkerClick(marker), performInfoWindowClick() and getInfoWindowView().
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);

    private OnCameraChangeListener onCameraChangeListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapLoadedCallback onMapLoadedCallback;

    private FrameLayout mapView;
    private boolean loaded = false;
    private Marker infoWindowMarker;
    private View infoWindowView;

    GoogleMap() {
    }

    public void setMapType(int type) {
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : cameraPosition.target;
        float zoom = Float.isNaN(update.zoom) ? cameraPosition.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        cameraPosition = CameraPosition.fromLatLngZoom(target, zoom);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    /** Nothing is drawn, so the animation ends as soon as it starts. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        boolean laidOut = mapView != null && mapView.getWidth() > 0 && mapView.getHeight() > 0;
        double halfWidth = (laidOut ? mapView.getWidth() : metrics.widthPixels) / 2.0;
        double halfHeight = (laidOut ? mapView.getHeight() : metrics.heightPixels) / 2.0;
        double worldSize = 256 * metrics.density * Math.pow(2, cameraPosition.zoom);
        double sinLatitude = Math.sin(Math.toRadians(cameraPosition.target.latitude));
        double centreX = (cameraPosition.target.longitude + 180) / 360 * worldSize;
        double centreY = (0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI)) * worldSize;
        LatLng southwest = new LatLng(latitudeAt(centreY + halfHeight, worldSize), (centreX - halfWidth) / worldSize * 360 - 180);
        LatLng northeast = new LatLng(latitudeAt(centreY - halfHeight, worldSize), (centreX + halfWidth) / worldSize * 360 - 180);
        return new Projection(new VisibleRegion(new LatLngBounds(southwest, northeast)));
    }

    private static double latitudeAt(double y, double worldSize) {
        double clampedY = Math.max(0, Math.min(worldSize, y));
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * clampedY / worldSize))));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    /** No tap reaches the stand-in's map away from its markers. */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** The stand-in has no location provider, so no fix ever comes. */
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
    }

    /** Runs the callback once the map has loaded, at once if it already has. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (loaded && callback != null) {
            callback.onMapLoaded();
        } else {
            onMapLoadedCallback = callback;
        }
    }

    // ************************* Stand-in internals *************************

    void attachView(FrameLayout view) {
        hideInfoWindow();
        mapView = view;
    }

    void onMapLoaded() {
        loaded = true;
        OnMapLoadedCallback callback = onMapLoadedCallback;
        onMapLoadedCallback = null;
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    /** Called by Marker.remove only. */
    public void onMarkerRemoved(Marker marker) {
        markers.remove(marker);
        if (marker == infoWindowMarker) {
            hideInfoWindow();
        }
    }

    /**
     * Called by Marker.showInfoWindow and on a marker tap. Asks the adapter for the window, else for
     * the contents that go into a plain frame. With neither, no window opens (the stand-in has no
     * default window: its markers carry no title).
     */
    public void showInfoWindow(Marker marker) {
        hideInfoWindow();
        View view = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (view == null) {
            View contents = infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(marker) : null;
            if (contents == null) {
                return;
            }
            FrameLayout frame = new FrameLayout(contents.getContext());
            frame.setBackgroundColor(Color.WHITE);
            frame.addView(contents);
            view = frame;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performInfoWindowClick();
            }
        });
        infoWindowMarker = marker;
        infoWindowView = view;
        if (mapView != null) {
            mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    private void hideInfoWindow() {
        if (mapView != null && infoWindowView != null) {
            mapView.removeView(infoWindowView);
        }
        infoWindowMarker = null;
        infoWindowView = null;
    }

    // ************************* Stand-in extras for tests *************************

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * A tap on the marker: the OnMarkerClickListener first; unless it consumes the tap, the camera
     * moves to the marker and its info window opens through the InfoWindowAdapter.
     */
    public boolean performMarkerClick(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return true;
        }
        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        showInfoWindow(marker);
        return false;
    }

    /** The open info window's view (also shown in the map view), or null. */
    public View getInfoWindowView() {
        return infoWindowView;
    }

    /** A tap on the open info window; the window stays open. */
    public void performInfoWindowClick() {
        if (infoWindowMarker != null && onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(infoWindowMarker);
        }
    }
}
