package com.beltavel.carmaridepool.util.ui;

/**
 * Class helper for choosing image downloader correct implementation based on the mode.
 */
public class ImageDownloaderBuilder {

    /**
     * When set, create() returns this shared instance instead of a new ImageDownloader.
     */
    private static ImageDownloaderInterface mock = null;

    public static ImageDownloaderInterface getMock() {
        return mock;
    }

    public static ImageDownloaderInterface create() {
        // Return the mock instance if one is set
        if (getMock() != null)
            return getMock();

        return new ImageDownloader();
    }

}
