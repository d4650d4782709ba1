/*
 * A single-method contract, so callers can use the Picasso-backed downloader or any instance
 * returned by ImageDownloaderBuilder.
 */
package com.beltavel.carmaridepool.util.ui;

import android.widget.ImageView;

import com.beltavel.carmaridepool.CarmaActivityInterface;
import com.beltavel.carmaridepool.service.ImageLoadingResult;

/**
 * Interface for downloading an image into an ImageView.
 */
public interface ImageDownloaderInterface {
    void load(final CarmaActivityInterface activity, final String sourceUrl, final ImageView destImage, final ImageLoadingResult callback);
}
