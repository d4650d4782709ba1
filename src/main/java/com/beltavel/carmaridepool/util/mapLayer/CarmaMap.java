package com.beltavel.carmaridepool.util.mapLayer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.beltavel.carmaridepool.HomeActivity;
import com.beltavel.carmaridepool.LaunchingSoonHubActivity;
import com.beltavel.carmaridepool.MapFragment;
import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.SchedulesActivity;
import com.beltavel.carmaridepool.model.Corridor;
import com.beltavel.carmaridepool.model.CorridorList;
import com.beltavel.carmaridepool.service.CorridorService;
import com.beltavel.carmaridepool.util.CarmaException;
import com.beltavel.carmaridepool.util.ExceptionUtils;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.OkCancelDialog;
import com.beltavel.carmaridepool.util.ui.UI;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The commute layer: one marker per hub, the shared origin of one or more corridors. A hub's info
 * window lists its destinations. Tapping it opens the departures of a running corridor, or the
 * launching-soon page of a corridor that is not running yet (not enabled); a hub with several
 * corridors first asks which destination.
 */
public class CarmaMap extends BaseMap implements GoogleMap.OnMapClickListener {

    /**
     * The request code HomeActivity's onActivityResult reads a new booking under.
     */
    static final int SCHEDULES_REQUEST_CODE = 1969;

    /**
     * No initializer, so the value injected during BaseMap's constructor is kept.
     */
    @Inject
    CorridorService corridorService;

    // keep track of when data was last updated/refreshed by bulk
    private long latestCorridorUpdateTimestamp = -1;

    /**
     * The corridors last fetched. They are drawn again at once when the layer comes back.
     */
    private CorridorList corridorList = null;
    /**
     * Prevents a second fetch while one is in flight. It is reset on both success and error.
     */
    private boolean initialisingData = false;

    private MarkerCorridorMap markerCorridorMap = new MarkerCorridorMap();
    private MapMarkerManager mapMarkerManager = new MapMarkerManager();

    private BitmapDescriptor hubIcon;

    public CarmaMap(HomeActivity homeActivity, MapFragment mapFragment, GoogleMap map) {
        super(homeActivity, mapFragment, map);
    }

    @Override
    protected void setupMap() {
        // Must exist before the first render.
        hubIcon = BitmapDescriptorFactory.fromBitmap(createHubBitmap());
        map.setOnMapClickListener(this);
    }

    /**
     * An orange dot with a white rim, drawn here so the layer needs no image resource.
     */
    private Bitmap createHubBitmap() {
        int size = UI.DPToPixel(context, 18);
        float radius = size / 2f;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setColor(ContextCompat.getColor(context, R.color.carma_orange));
        canvas.drawCircle(radius, radius, radius * 0.7f, paint);
        return bitmap;
    }

    @Override
    public void initialiseData() {
        // Corridors already fetched are drawn at once, before any network refresh.
        if (corridorList != null) {
            renderCorridors(corridorList, false);
        }

        long currentTimestamp = System.currentTimeMillis();
        // Refetches at most every 15 minutes, like the car share layer. The initial -1 makes the
        // first call always fetch.
        if (!initialisingData && currentTimestamp >= latestCorridorUpdateTimestamp + DateUtils.MINUTE_IN_MILLIS * 15) {
            initialisingData = true;
            // Inactive corridors are left out; corridors that are active but not enabled yet come
            // back and show as launching soon.
            corridorService.getCorridors(false)
                           .compose(getActivity().bindToLifecycle())
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(new Action1<CorridorList>() {
                               @Override
                               public void call(CorridorList fetchedCorridors) {
                                   initialisingData = false;
                                   latestCorridorUpdateTimestamp = System.currentTimeMillis();
                                   // The hubs drop in only the first time they appear.
                                   boolean firstRender = corridorList == null;
                                   corridorList = fetchedCorridors;
                                   renderCorridors(fetchedCorridors, firstRender);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   initialisingData = false;
                                   CarmaException carmaException = ExceptionUtils.getCarmaException(throwable);
                                   ErrorHandler.logError("[CarmaMap] - initialiseData(), error initialising data", carmaException);
                                   if (isActive() && ExceptionUtils.isNetworkError(throwable)) {
                                       showConnectionError();
                                   }
                               }
                           });
        }
    }

    /**
     * Closing the dialog tries the fetch again while this layer is still shown.
     */
    private void showConnectionError() {
        if (errorDialog != null && errorDialog.isOpened()) {
            return;
        }
        errorDialog = new OkCancelDialog(getActivity(),
                getActivity().getString(R.string.connection_error_dialog_title),
                getActivity().getString(R.string.connection_error_dialog_message),
                getActivity().getString(R.string.ok_button),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (isActive() && !getActivity().isActivityDestroyed()) {
                            initialiseData();
                        }
                    }
                });
        errorDialog.show();
    }

    /**
     * An inactive layer draws nothing. Once the markers are placed, a hub whose info window was
     * open before the redraw opens it again.
     */
    private void renderCorridors(CorridorList corridors, boolean animateCorridorHubs) {
        if (isActive() && corridors != null && !corridors.isEmpty()) {
            // The old markers and pairings go first, or the new corridors would be put on removed
            // markers.
            markerCorridorMap.clear();
            mapMarkerManager.init(map, corridors, hubIcon, markerCorridorMap, animateCorridorHubs,
                    new MapMarkerManager.OnAnimationFinished() {
                        @Override
                        public void run() {
                            Marker selectedMarker = markerCorridorMap.getSelectedMarkerFromSelectedCorridors();
                            if (selectedMarker != null && isActive()) {
                                selectedMarker.showInfoWindow();
                            }
                        }
                    });
        }
    }

    /**
     * Removes the hubs from the map; the corridors stay and are drawn again by initialiseData.
     */
    public void clearMap() {
        markerCorridorMap.removeMarkers();
    }

    /**
     * An open connection error dialog is closed without retrying.
     */
    public void onPause() {
        if (errorDialog != null && errorDialog.isOpened()) {
            errorDialog.dismiss();
        }
    }

    @Override
    protected void onLocationUpdated(LatLng location, long locationTimestamp, float accuracy, boolean isGPSUpdate) {
        // Zoom level 11 is used for every location update, as on the car share layer.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 11f));
        initialiseData();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        markerCorridorMap.setSelectedCorridors(marker);
        // Returning false keeps the default marker behaviour, so the info window still opens.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        markerCorridorMap.setSelectedCorridors(null);
    }

    /**
     * Title is the hub's name, body one "to" line per destination, and the call to action books
     * when any of the hub's corridors is running. Returns null for a marker that is not a hub.
     */
    @Override
    public View getInfoContents(Marker marker) {
        CorridorList corridors = markerCorridorMap.getCorridors(marker);
        MapInfoWindow hubInfoWindow = null;
        if (corridors != null && !corridors.isEmpty()) {
            hubInfoWindow = (MapInfoWindow) LayoutInflater.from(context).inflate(R.layout.map_info_window, null);
            hubInfoWindow.setup(corridors.get(0).getOriginAlias(),
                                TextUtils.join("\n", corridors.getDestinationsArray(context)),
                                context.getString(hasRunningCorridor(corridors) ? R.string.map_book_now
                                                                                : R.string.map_launching_soon));
        }
        return hubInfoWindow;
    }

    private boolean hasRunningCorridor(CorridorList corridors) {
        for (Corridor corridor : corridors.getCorridors()) {
            if (corridor.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        final CorridorList corridors = markerCorridorMap.getCorridors(marker);
        if (corridors == null || corridors.isEmpty()) {
            return;
        }
        if (corridors.getCorridors().size() == 1) {
            openCorridor(getActivity(), corridors.get(0));
        } else {
            // The list follows the corridors' order, so the clicked index is the corridor's.
            new AlertDialog.Builder(getActivity())
                    .setTitle(corridors.get(0).getOriginAlias())
                    .setItems(corridors.getDestinationsArray(context), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openCorridor(getActivity(), corridors.get(which));
                        }
                    })
                    .show();
        }
    }

    /**
     * A running (enabled) corridor opens its departures for a booking result; one that is not
     * running yet opens the launching-soon page.
     */
    static void openCorridor(Activity activity, Corridor corridor) {
        if (corridor.isEnabled()) {
            activity.startActivityForResult(SchedulesActivity.createIntent(activity, corridor), SCHEDULES_REQUEST_CODE);
        } else {
            Intent launchingSoonIntent = LaunchingSoonHubActivity.createIntent(activity, corridor);
            activity.startActivity(launchingSoonIntent);
        }
    }
}
