package com.beltavel.carmaridepool.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

/**
 * Opens a location or a route in the Google Maps app. When that app is not installed the intent
 * goes to whichever app handles it, such as another maps app or the browser.
 */
public class GoogleMapsApp {

    private static final String GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps";

    /**
     * Shows a pin at the given point.
     */
    public static void open(Context context, double latitude, double longitude) {
        String uri = String.format(Locale.US, "geo:%f,%f?q=%f,%f", latitude, longitude, latitude, longitude);
        start(context, uri);
    }

    /**
     * Shows the route from the origin to the destination.
     */
    public static void openDirections(Context context, double originLatitude, double originLongitude,
                                      double destinationLatitude, double destinationLongitude) {
        String uri = String.format(Locale.US, "https://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f",
                originLatitude, originLongitude, destinationLatitude, destinationLongitude);
        start(context, uri);
    }

    private static void start(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (AndroidPackageManager.isAppInstalled(context, GOOGLE_MAPS_PACKAGE)) {
            intent.setPackage(GOOGLE_MAPS_PACKAGE);
        }
        context.startActivity(intent);
    }
}
