/*
 * Abstract base class for a layer drawn on a GoogleMap. The constructor fills the injected fields
 * and only then builds the DAO for LastKnownLocation. init fixes the startup order: subclass map
 * setup, subclass data loading, then location handling. Location handling shows the stored
 * location at once and, when location services are on, waits for the first real fix. The last
 * known location is kept as one stored object, and a fixed coordinate is used when none exists
 * yet.
 */
package com.beltavel.carmaridepool.util.mapLayer;

import android.content.Context;
import android.location.Location;
import android.view.View;

import com.beltavel.carmaridepool.HomeActivity;
import com.beltavel.carmaridepool.MapFragment;
import com.beltavel.carmaridepool.dao.ClassDao;
import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.LastKnownLocation;
import com.beltavel.carmaridepool.util.LocationServices;
import com.beltavel.carmaridepool.util.ui.OkCancelDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit.RestAdapter;

public abstract class BaseMap {

    /**
     * Fallback position, persisted on first use when no location has been saved yet.
     */
    private static final LatLng BAY_AREA = new LatLng(37.779536, -122.413734);

    protected HomeActivity homeActivity;
    protected MapFragment mapFragment;
    protected GoogleMap map;
    protected OkCancelDialog errorDialog;
    protected ClassDao<LastKnownLocation> LastKnownLocationDao;

    @Inject
    Context context;
    @Inject
    RestAdapter restAdapter;
    @Inject
    @Named("USER")
    Dao userWorm;

    public BaseMap(HomeActivity homeActivity, MapFragment mapFragment, GoogleMap map) {
        // Must come before the DAO lookup below, since userWorm is only set by injection and would
        // otherwise be null there.
        IOCProvider.getInstance().inject(this);
        this.homeActivity = homeActivity;
        this.mapFragment = mapFragment;
        this.map = map;

        LastKnownLocationDao = userWorm.getClassDao(LastKnownLocation.class);
    }

    /**
     * Returning false leaves GoogleMap's default marker-click handling in place.
     */
    public boolean onMarkerClick(Marker marker) { return false; }

    public abstract View getInfoContents(Marker marker);

    public abstract void onInfoWindowClick(Marker marker);

    protected abstract void setupMap();

    protected abstract void initialiseData();

    /**
     * setupMap runs first because subclasses create what initialiseData needs; for example, CCSMap
     * builds its ClusterManager there. processLastSavedLocation runs last and calls
     * onLocationUpdated, which may start loading data again.
     */
    public void init() {
        setupMap();
        initialiseData();
        processLastSavedLocation();
    }

    protected HomeActivity getActivity() {
        return this.homeActivity;
    }

    /**
     * True only while the fragment's current layer is this exact instance, so a layer that has
     * been swapped out stops acting on callbacks.
     */
    protected boolean isActive() {
        return this.mapFragment.getCurrentMap() == this;
    }

    protected void processLastSavedLocation() {
        LastKnownLocation lastSavedLocation = getLastSavedLocation();
        // On first run nothing is stored. The fallback is saved so later reads, including
        // CCSMap.initialiseData, find a location.
        if (lastSavedLocation == null) {
            lastSavedLocation = new LastKnownLocation(BAY_AREA);
            persistLastLocation(lastSavedLocation.getLatLngObject());
        }

        if (LocationServices.isLocationServicesEnabled(getActivity())) {
            // Device has location services enabled, let google map find us
            // In the meantime, use our persisted last known location
            onLocationUpdated(lastSavedLocation.getLatLngObject(), -1, 0, false);

            // When the real location is found, persist it and stop listening
            map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location currentLocation) {
                    LatLng currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    persistLastLocation(currentLatLng);
                    onLocationUpdated(currentLatLng, currentLocation.getTime(), currentLocation.getAccuracy(), true);
                    // The listener is removed after the first fix, so only one real location is
                    // persisted and reported per call.
                    map.setOnMyLocationChangeListener(null);
                }
            });
        } else {
            // Location services are disabled, use the last known location
            onLocationUpdated(lastSavedLocation.getLatLngObject(), -1, 0, true);
        }
    }

    protected abstract void onLocationUpdated(LatLng lastLocation, long locationTimestamp, float accuracy, boolean isGPSUpdate);

    /**
     * A DaoException is only printed. The location then stays unsaved and the next run falls back
     * again.
     */
    private void persistLastLocation(LatLng location) {
        try {
            LastKnownLocationDao.persistObject(new LastKnownLocation(location));
        } catch (DaoException e) {
            e.printStackTrace();
        }
    }

    /**
     * A DaoException is turned into null, which processLastSavedLocation treats as no saved
     * location.
     */
    protected LastKnownLocation getLastSavedLocation() {
        LastKnownLocation location = null;
        try {
            location = LastKnownLocationDao.getObject("<SINGLETON_INSTANCE>");
        } catch (DaoException e) {
            // Must not have persisted
        }
        return location;
    }

}
