package com.beltavel.carmaridepool.util.location;

import com.google.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions for route points given as Google Maps web service coordinates.
 */
public class LocationUtils {

    private static final double EARTH_RADIUS_METERS = 6371000;

    /**
     * Converts a distance on the earth's surface to the angle it spans, in degrees. For example
     * 111,195 m is about 1 degree.
     */
    public static double toDegrees(double meters) {
        return Math.toDegrees(meters / EARTH_RADIUS_METERS);
    }

    /**
     * Returns new points rounded to 5 decimals (about 1 m), so they print shorter in a URL. The
     * given list is not modified.
     */
    public static List<LatLng> reducePointsAccuracyTo5Decimals(List<LatLng> points) {
        List<LatLng> reducedPoints = new ArrayList<>(points.size());
        for (LatLng point : points) {
            reducedPoints.add(new LatLng(roundTo5Decimals(point.lat), roundTo5Decimals(point.lng)));
        }
        return reducedPoints;
    }

    private static double roundTo5Decimals(double value) {
        return Math.round(value * 100000d) / 100000d;
    }
}
