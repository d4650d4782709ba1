/*
 * Map layer that shows car-share pods as clustered markers. Each location update moves the camera
 * and calls initialiseData. That call draws any cached PodList at once and fetches fresh pods from
 * DenaliService at most once every 15 minutes. Fetched lists are persisted and redrawn only while
 * this layer is current. A click on a single pod stores the selected cluster item, a click on the
 * map clears it, and the info window and booking intent read that selection through
 * markerPodModelMap.
 */
package com.beltavel.carmaridepool.util.mapLayer;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.beltavel.carmaridepool.CCSBookingActivity;
import com.beltavel.carmaridepool.HomeActivity;
import com.beltavel.carmaridepool.MapFragment;
import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.dao.ClassDao;
import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.model.LastKnownLocation;
import com.beltavel.carmaridepool.model.PodList;
import com.beltavel.carmaridepool.model.PodModel;
import com.beltavel.carmaridepool.service.DenaliService;
import com.beltavel.carmaridepool.util.CarmaException;
import com.beltavel.carmaridepool.util.ExceptionUtils;
import com.beltavel.carmaridepool.util.location.CarmaClusterItem;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CCSMap extends BaseMap implements GoogleMap.OnMapClickListener,
                                                    ClusterManager.OnClusterClickListener<CarmaClusterItem>,
                                                    ClusterManager.OnClusterItemClickListener<CarmaClusterItem> {

    @Inject
    DenaliService denaliService;
    @Inject
    @Named("USER")
    Dao userWorm;

    // keep track of when data was last updated/refreshed by bulk
    private long latestPodUpdateTimestamp = -1;

    /**
     * Rebuilt on every render, linking each cluster item to its pod for the info window and
     * booking.
     */
    private Map<CarmaClusterItem, PodModel> markerPodModelMap = new HashMap<>();
    private CarmaClusterItem selectedClusterItem = null;
    /**
     * Set while a fetch is in flight and cleared on success or error, so repeated location updates
     * don't start overlapping requests.
     */
    private boolean initialisingData = false;

    private ClusterManager<CarmaClusterItem> clusterManager;

    private BitmapDescriptor podIcon;

    public CCSMap(HomeActivity homeActivity, MapFragment mapFragment, GoogleMap map) {
        super(homeActivity, mapFragment, map);
    }

    @Override
    protected void setupMap() {
        podIcon = BitmapDescriptorFactory.fromResource(R.drawable.pod_icon);

        // ClusterManager regroups markers and dispatches cluster and item clicks only when the
        // map's camera and marker events are routed to it, as done below.
        clusterManager = new ClusterManager<>(this.context, map);
        clusterManager.setRenderer(new CCSMapMarkerRenderer(this.context, map, clusterManager));
        clusterManager.setOnClusterClickListener(this);
        clusterManager.setOnClusterItemClickListener(this);

        map.setOnCameraChangeListener(clusterManager);
        map.setOnMarkerClickListener(clusterManager);

        map.setOnMapClickListener(this);

    }

    @Override
    public void initialiseData() {
        LastKnownLocation lastKnownLocation = getLastSavedLocation();
        // Nothing is drawn or fetched without a saved location, because the fetch is centred on
        // it.
        if (lastKnownLocation != null && !initialisingData) {
            PodList podList = getCachedPodList();
            if (podList != null) {
                renderPods(podList);
            }

            long currentTimestamp = System.currentTimeMillis();
            // A fetch at time T blocks the next one until T + 900000 ms, since MINUTE_IN_MILLIS is
            // 60000 and 15 × 60000 = 900000. A failed fetch leaves the timestamp unchanged, so the
            // next call retries.
            if (currentTimestamp >= latestPodUpdateTimestamp + DateUtils.MINUTE_IN_MILLIS * 15) {
                initialisingData = true;
                // The result is delivered on the main thread because renderPods changes the map
                // and its markers, and bindToLifecycle ends the subscription with the activity's
                // lifecycle.
                denaliService.getPodLocations(lastKnownLocation.getLatLngObject())
                             .compose(getActivity().bindToLifecycle())
                             .observeOn(AndroidSchedulers.mainThread())
                             .subscribe(new Action1<PodList>() {
                                 @Override
                                 public void call(PodList podList) {
                                     initialisingData = false;
                                     latestPodUpdateTimestamp = System.currentTimeMillis();
                                     renderPods(podList);
                                 }
                             }, new Action1<Throwable>() {
                                 @Override
                                 public void call(Throwable throwable) {
                                     initialisingData = false;
                                     CarmaException carmaException = ExceptionUtils.getCarmaException(throwable);
                                     ErrorHandler.logError("[CCSMap] - initialiseData(), error initialising data", carmaException);
                                 }
                             });
            }
        }
    }

    private void renderPods(PodList podList) {
        // An inactive layer neither caches nor draws the list.
        if (isActive()) {
            persistPodList(podList);

            // Existing markers are removed before the items are cleared, so markers from the last
            // render don't stay on the map.
            if (markerPodModelMap.size() > 0) {
                clearMap();
            }
            markerPodModelMap.clear();
            clusterManager.clearItems();

            CarmaClusterItem clusterItem;
            for (PodModel podModel : podList.getPodList()) {
                clusterItem = new CarmaClusterItem(podModel.getLat(), podModel.getLon());
                clusterManager.addItem(clusterItem);
                markerPodModelMap.put(clusterItem, podModel);
            }
            // Regroups the new items and draws them.
            clusterManager.cluster();
        }
    }
    public void clearMap(){
        for(Marker marker:clusterManager.getMarkerCollection().getMarkers()){
            marker.remove();
        }
        for(Marker marker:clusterManager.getClusterMarkerCollection().getMarkers()){
            marker.remove();
        }
    }

    @Override
    protected void onLocationUpdated(LatLng location, long locationTimestamp, float accuracy, boolean isGPSUpdate) {
        // The camera is centred on the location at zoom level 11, and the pods are then refreshed
        // for that location.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 11f));
        initialiseData();
    }

    @Override
    public boolean onClusterClick(Cluster<CarmaClusterItem> cluster) {
        // Zooms in one level on the cluster's centre. Returning true consumes the click so the
        // default marker handling does not run.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(), map.getCameraPosition().zoom + 1));
        return true;
    }

    @Override
    public boolean onClusterItemClick(CarmaClusterItem carmaClusterItem) {
        selectedClusterItem = carmaClusterItem;
        // Returning false keeps the default handling, which opens the info window and so reaches
        // getInfoContents with this item selected.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A click on empty map clears the selection, so getInfoContents returns null afterwards.
        selectedClusterItem = null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        MapInfoWindow podInfoWindow = null;
        if (selectedClusterItem != null) {
            // Returning null when nothing is selected lets GoogleMap fall back to its default info
            // window content.
            podInfoWindow = (MapInfoWindow) LayoutInflater.from(context).inflate(R.layout.map_info_window, null);

            String[] windowTextArray = getInfoWindowTexts();
            if (windowTextArray != null) {
                // Array order is pod name, car-type count text, then the book-now label.
                podInfoWindow.setup(windowTextArray[0], windowTextArray[1], windowTextArray[2]);
            }
        }
        return podInfoWindow;
    }

    private String[] getInfoWindowTexts() {
        PodModel podModel = markerPodModelMap.get(selectedClusterItem);
        String[] infoWindowTextArray = null;
        if (podModel != null) {
            // The count is the number of vehicle types. With 1 the singular string is used; with 3
            // the plural string is formatted with 3.
            int carCount = podModel.getVehicleTypes().size();
            infoWindowTextArray = new String[] {podModel.getAddressDisplay().getName(),
                                                getActivity().getString(carCount == 1 ? R.string.ccs_car_type_singular
                                                                                      : R.string.ccs_car_type_plural,
                                                                        carCount),
                                                context.getString(R.string.map_book_now),
                                               };
        }
        return infoWindowTextArray;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        PodModel podModel = markerPodModelMap.get(selectedClusterItem);
        Intent bookingInitiationIntent = CCSBookingActivity.createIntent(context, podModel);
        // Request code 1 is what the activity receives back in onActivityResult.
        getActivity().startActivityForResult(bookingInitiationIntent, 1);
    }

    private PodList getCachedPodList() {
        PodList podList = null;
        try {
            ClassDao<PodList> podListClassDao = userWorm.getClassDao(PodList.class);
            // One PodList is kept under the same singleton key style used for the last known
            // location.
            podList = podListClassDao.getObject("<SINGLETON_INSTANCE>");
        } catch (DaoException e) {
            ErrorHandler.logError("[CCSMap] getCachedPodList(), error reading podList", e);
        }
        return podList;
    }

    private void persistPodList(PodList podList) {
        try {
            ClassDao<PodList> podListClassDao = userWorm.getClassDao(PodList.class);
            podListClassDao.persistObject(podList);
        } catch (DaoException e) {
            // Hasn't been saved
            ErrorHandler.logError("[CCSMap] persistPodList(), error saving podList", e);
        }
    }

    private class CCSMapMarkerRenderer extends DefaultClusterRenderer<CarmaClusterItem> {

        public CCSMapMarkerRenderer(final Context context, final GoogleMap map,
                final ClusterManager<CarmaClusterItem> clusterManager) {
            super(context, map, clusterManager);
        }

        /**
         * Only single pods get the custom icon, while clusters keep the default renderer's look.
         * podIcon is set in setupMap before any rendering happens.
         */
        @Override
        protected void onClusterItemRendered(final CarmaClusterItem item, final Marker marker) {
            // Centre the pod icon on the marker position
            marker.setIcon(podIcon);
            marker.setAnchor(0.5f, 0.5f);
        }
    }

}
