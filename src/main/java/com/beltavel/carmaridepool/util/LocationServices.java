/*
 * Reports whether the GPS or the network location provider is enabled. A provider whose query
 * throws counts as disabled.
 */
package com.beltavel.carmaridepool.util;

import android.content.Context;
import android.location.LocationManager;

public class LocationServices {

    public static final boolean isLocationServicesEnabled(Context context) {


        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        // Each provider is queried in its own try block, so an exception from the GPS check still
        // lets the network provider decide the result.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {
            // Do nothing
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex) {
            // Do nothing
        }

        return gps_enabled || network_enabled;

    }
}
