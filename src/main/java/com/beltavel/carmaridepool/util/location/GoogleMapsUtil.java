package com.beltavel.carmaridepool.util.location;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.google.maps.DirectionsApi;
import com.google.maps.DirectionsApiRequest;
import com.google.maps.GeoApiContext;
import com.google.maps.internal.UrlSigner;
import com.google.maps.model.DirectionsRoute;
import com.google.maps.model.LatLng;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible to generate a Google Map Static Image given the following parameters:
 * the width and height of the image and the locations to place the markers.
 * This class creates the proper URL (Uniform Resource Locator) to make the URL request directly.
 */
public class GoogleMapsUtil {
    private static final Logger log = LoggerFactory.getLogger(GoogleMapsUtil.class);

    /**
     * Holds only the path and query. baseUrl is prepended in toUrl, so the signature covers the
     * path and query without the host.
     */
    private StringBuilder builder;

    private String baseUrl = "https://maps.googleapis.com";
    private boolean showPath = false;
    /**
     * %7C is the URL-encoded '|' the Static Maps API uses to separate style, marker and path
     * values.
     */
    private String defaultPathStyle = "color:0xFF0000%7Cweight:4";
    private List<LatLng> locations = new ArrayList<LatLng>();

    private String cryptographicSecret = null;

    @Inject
    Context context;

    public GoogleMapsUtil() {
        IOCProvider.getInstance().inject(this);

        builder = new StringBuilder();

        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The signing key comes from the manifest meta-data. If the lookup fails, it stays
            // null.
            cryptographicSecret = ai.metaData.getString("google_maps_enterprise_key");
        } catch (PackageManager.NameNotFoundException e) {
            ErrorHandler.logError("[GoogleMapsUtil] - Google maps key couldn't be found");
        }
    }

    /**
     * Must be the first builder call. appendAmpersand reads the last character, which throws on an
     * empty builder. After this call, the first parameter gets no '&' because the builder ends
     * with '?'.
     */
    public GoogleMapsUtil staticMap() {
        builder.append("/maps/api/staticmap?");

        return this;
    }

    /**
     * @param location          Latitude Longitude Object
     * @param markerDescription The design of the marker, for example: color:blue|label:S
     * @return Same object, for method chaining
     * @throws Exception
     */
    public GoogleMapsUtil setMarker(LatLng location, String markerDescription) throws Exception {
        // A location at exactly 0,0 is treated as missing.
        if (location == null || (location.lat == 0 && location.lng == 0) || markerDescription == null) {
            throw new Exception("[GoogleMapsUtil] - setMarker, arguments are null or missing");
        }

        // Locations are kept in call order. toUrl routes only between the first two markers added.
        locations.add(location);

        appendAmpersand();
        builder.append("markers=").append(markerDescription).append("%7C").append(location.lat + "," + location.lng);

        return this;
    }

    /**
     * @param width
     * @param height
     * @return Same object, for method chaining
     * @throws Exception if width or height is equal to 0.
     */
    public GoogleMapsUtil size(int width, int height) throws Exception {
        if (width == 0 || height == 0) {
            throw new Exception("[GoogleMapsUtil] - size, width and/or height can't be 0");
        }

        appendAmpersand();

        int scale = 1;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Screens denser than 2.0 request scale=2 with half the size, so the delivered image keeps
        // the requested pixel dimensions. For example, 600x300 at density 3.0 becomes
        // size=300x150&scale=2.
        if (metrics.density > 2.0f) {
            scale = 2;
        }
        builder.append("size=")
                .append((width / scale) + "x" + (height / scale));

        builder.append("&scale=" + scale);

        return this;
    }

    public GoogleMapsUtil withPath() {
        this.showPath = true;

        return this;
    }


    /**
     * Google Maps client.
     *
     * @param client The Google Maps client ID.
     * @return Same object, for method chaining
     * @throws Exception if client is null
     */
    public GoogleMapsUtil setClient(String client) throws Exception {
        if (client == null) {
            throw new Exception("[GoogleMapsUtil] - setClient, client can't be empty");
        }

        appendAmpersand();
        builder.append("client=").append(client);

        return this;
    }

    public String toUrl() throws Exception {

        // A path needs withPath() and at least two markers. A failed directions request is logged,
        // and the URL is still built without the path.
        if (showPath && locations.size() > 1) {
            try {
                List<LatLng> path = fetchGoogleDirections(locations.get(0), locations.get(1));
                createRoute(path);
            } catch (Exception e) {
                ErrorHandler.logError(e.getMessage());
            }
        }

        // The signature covers everything appended so far and must be the last parameter. toUrl
        // appends to builder, so a second call adds the path and signature again.
        String signature = signUrl(builder.toString());
        appendAmpersand();
        builder.append("signature=").append(signature);

        return baseUrl + builder.toString();
    }


    /**
     * Uses a {@link com.google.maps.GeoApiContext} with enterprise credentials to request the
     * directions between the given origin and destination and returns the points of the first
     * route, rounded and shortened to fit in a static map URL.
     *
     * @param departureLocation The departure location of the trip
     * @param arrivalLocation   The arrival location of the trip
     * @return The points of the first route, or an empty list if no route was found
     * @throws Exception if the arguments are missing or the request fails
     */
    public List<LatLng> fetchGoogleDirections(LatLng departureLocation, LatLng arrivalLocation) throws Exception {
        if (departureLocation == null || arrivalLocation == null ||
                departureLocation.lat == 0 && departureLocation.lng == 0 ||
                arrivalLocation.lat == 0 && arrivalLocation.lng == 0) {
            throw new Exception("[GoogleMapsUtil] - fetchGoogleDirections(), arguments missing or wrong");
        }

        GeoApiContext context = new GeoApiContext().setEnterpriseCredentials("YOUR_GME_CLIENT_ID", cryptographicSecret);
        DirectionsApiRequest request = DirectionsApi.getDirections(context, departureLocation.lat + "," + departureLocation.lng,
                arrivalLocation.lat + "," + arrivalLocation.lng);

        List<LatLng> directions = new ArrayList<>();

        // await() blocks until the response arrives.
        DirectionsRoute[] results = request.await();
        if (results.length == 0) {
            return directions;
        }

        // Only the overview polyline of the first route is used.
        directions = results[0].overviewPolyline.decodePath();

        //Rounding the locations to save space in google maps URL
        directions = LocationUtils.reducePointsAccuracyTo5Decimals(directions);

        // The 72-point cap matches maxLocations in shortenPath.
        if (directions.size() > 72) {
            directions = shortenPath(directions);
        }

        return directions;
    }

    private void createRoute(List<LatLng> locations) {
        if (locations == null || locations.isEmpty()) {
            return;
        }

        appendAmpersand();

        builder.append("path=").append(defaultPathStyle);

        for (LatLng point : locations) {
            builder.append("%7C").append(point.toString());
        }
    }


    public List<LatLng> shortenPath(List<LatLng> locations) {
        if (locations == null || locations.isEmpty()) {
            return null;
        }

        int maxLocations = 72;

        // Starts at 1 metre and doubles the tolerance after each attempt (1, 2, 4, 8 metres and so
        // on) until at most 72 points remain.
        List<LatLng> shortenedPath = DouglasPeuckerReducer.reduceWithTolerance(locations, 1, maxLocations,
                new IncreaseFunction() {
                    @Override
                    public double increase(int iterationIndex, double currentTolerance) {
                        return 2 * currentTolerance;
                    }
                });
        return shortenedPath;
    }

    private String signUrl(String urlToSign) throws NoSuchAlgorithmException, InvalidKeyException, IOException {
        UrlSigner signer = new UrlSigner(cryptographicSecret);
        return signer.getSignature(urlToSign);
    }

    private void appendAmpersand() {

        // '&' is added unless the builder ends with '?', which is only the case right after
        // staticMap().
        if (builder.charAt(builder.length() - 1) != '?') {
            builder.append("&");
        }
    }
}
