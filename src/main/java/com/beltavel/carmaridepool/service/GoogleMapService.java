/*
 * Loads a static route map with an origin marker and a destination marker into an ImageView. The
 * URL is built off the main thread in an AsyncTask, then Glide loads it on the main thread in
 * onPostExecute, and an optional ImageLoadingResult hears of success or failure. Because the
 * activity can be destroyed while work is pending, its state is checked before building the URL,
 * before loading, and again inside each Glide callback.
 */
package com.beltavel.carmaridepool.service;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.beltavel.carmaridepool.CarmaActivityActionBar;
import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.util.StringUtils;
import com.beltavel.carmaridepool.util.location.GoogleMapsUtil;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.google.maps.model.LatLng;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleMapService {

    private static final Logger log = LoggerFactory.getLogger(GoogleMapService.class);


    public void getStaticMap(final int width, final int height, final LatLng origin, final LatLng destination, final CarmaActivityActionBar activity, final ImageView iv) {
        // Same as the full overload, but with no result callback.
        getStaticMap(width, height, origin, destination, activity, iv, null);
	}

    public void getStaticMap(final int width, final int height, final LatLng origin, final LatLng destination, final CarmaActivityActionBar activity, final ImageView iv, final ImageLoadingResult imageLoadingResult) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String imageurl = null;
                try {
                    // When the activity is already gone, no URL is built and null is returned, so
                    // nothing is loaded.
                    if (activity != null && !activity.isActivityDestroyed()) {
                        imageurl = new GoogleMapsUtil()
                                .staticMap()
                                .setMarker(origin, "color:0x1FA086")
                                .setMarker(destination, "color:0xFF5722")
                                .withPath()
                                .size(width, height)
                                .setClient("gme-avego")
                                .toUrl();
                    }
                } catch (Exception e) {
                    // Failures are logged and swallowed; imageurl stays null, the post step does
                    // nothing, and the callback never hears of this failure.
                    ErrorHandler.logError("[GoogleMapService] - error getting static map: " + e.getMessage());
                }

                return imageurl;
            }

            @Override
            protected void onPostExecute(final String fullURL) {
                // Runs on the main thread; an empty URL or a destroyed activity ends the load here
                // without calling the callback.
                if (!StringUtils.isNullOrEmpty(fullURL) && activity != null && !activity.isActivityDestroyed()) {

                    RequestListener<String, GlideDrawable> requestListener = new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                            // Logging, the placeholder and the error callback happen only while
                            // the activity lives, but true is returned either way.
                            if (activity != null && !activity.isActivityDestroyed()) {

                                if (e != null) {
                                    ErrorHandler.logError("[GoogleMapService] - exception getting static map: " + e.getMessage());
                                } else {
                                    ErrorHandler.logError("[GoogleMapService] - exception getting static map <null>");
                                }

                                ErrorHandler.logError("[GoogleMapService] - url was: " + fullURL);

                                // show a place holder image
                                iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.map_placeholder));

                                // inform the callback
                                if (imageLoadingResult != null) {
                                    imageLoadingResult.onError(e);
                                }
                            }

                            // true tells Glide the failure has been handled here
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b2) {
                            // On a destroyed activity the callback is skipped, and true keeps
                            // Glide from setting the image.
                            if (activity != null && !activity.isActivityDestroyed()) {
                                // inform the callback
                                if (imageLoadingResult != null) {
                                    imageLoadingResult.onSuccess();
                                }
                                 // false lets Glide put the resource into the target
                                return false;
                            } else {
                                // if resource is handled here, we return true
                                return true;
                            }
                        }
                    };

                    // Glide ties the request to the activity's lifecycle, and the listener decides
                    // whether the image or the placeholder ends up in iv.
                    Glide.with(activity)
                            .load(fullURL)
                            .listener(requestListener)
                            .into(iv);
                }
            }
        }.execute();
	}
}
