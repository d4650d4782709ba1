/*
 * Loads an image URL into an ImageView with Picasso and reports the outcome to an optional
 * ImageLoadingResult. Callbacks are suppressed once the activity is null or destroyed. Failures
 * thrown while setting up the request are caught, logged and passed on as onError with the
 * exception. Asynchronous load failures log the URL and call onError with null.
 */
package com.beltavel.carmaridepool.util.ui;

import android.widget.ImageView;

import com.beltavel.carmaridepool.CarmaActivityInterface;
import com.beltavel.carmaridepool.service.ImageLoadingResult;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.slf4j.LoggerFactory;

/*
 * Class wrapper around picasso.
 */
public class ImageDownloader implements ImageDownloaderInterface {

    @Override
    public void load(final CarmaActivityInterface activity, final String sourceUrl, final ImageView destImage, final ImageLoadingResult callback) {
        loadPicasso(activity, sourceUrl, destImage, callback);
    }

    private static void loadPicasso(final CarmaActivityInterface activity, final String sourceUrl, ImageView destImage, final ImageLoadingResult callback) {
        LoggerFactory.getLogger(ImageDownloader.class);
        try {
            // A null activity throws here, inside the try, so it ends in the catch block and the
            // callback still gets onError.
            Picasso.with(activity.getActivity()).load(sourceUrl).into(destImage, new Callback() {
                @Override
                public void onSuccess() {
                    // Ignore the result if the activity no longer exists or was destroyed
                    if (activity == null || activity.isActivityDestroyed()) {
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError() {
                    // Ignore the result if the activity no longer exists or was destroyed
                    if (activity == null || activity.isActivityDestroyed()) {
                        return;
                    }
                    ErrorHandler.logError("[ImageDownloader] - onError url was: " + sourceUrl);
                    if (callback != null) {
                        // Picasso's Callback supplies no exception, so null is passed.
                        callback.onError(null);
                    }
                }
            });
        } catch (Exception ne) {
            ErrorHandler.logError("[ImageDownloader] - exception fetching image: " + ne.getMessage());
            if (callback != null) {
                callback.onError(ne);
            }
        }
    }
}
