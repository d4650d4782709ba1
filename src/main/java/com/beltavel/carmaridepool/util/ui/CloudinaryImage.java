/*
 * Builds a Cloudinary delivery URL, inserting resize and round transformations after the upload/
 * segment. Call create, then optionally resize and makeRound, then toUrl. The flags only change
 * what toUrl returns.
 */
package com.beltavel.carmaridepool.util.ui;

public class CloudinaryImage {
    private boolean setSize = false;
    private boolean makeRound = false;
    private int width = 0;
    private int height = 0;
    String url;

    private CloudinaryImage(String url) {
        this.url = url;
    }

    public static CloudinaryImage create(String url) {
        return new CloudinaryImage(url);
    }

    public CloudinaryImage resize(int width, int height) {
        setSize = true;
        this.width = width;
        this.height = height;
        return this;
    }

    public CloudinaryImage makeRound() {
        makeRound = true;
        return this;
    }

    public String toUrl() {
        String ret = url;
        String circularShape;
        int splitIdx;

        splitIdx = url.indexOf("upload/");
        // An upload/ that is missing (index -1) or sits at index 0 leaves the URL unchanged.
        if (splitIdx <= 0) {
            // Unknown cloudinary image string format
        } else {
            String baseUrl;

            /* Position '7' is the length of the "upload/" substring; the transformations are inserted right after it */
            baseUrl = url.substring(0, splitIdx + 7);
            ret = url.substring(splitIdx + 7);

            if (makeRound)
                circularShape = ",r_max";
            else
                circularShape = "";

            /* First pass: resize canvas */
            if (setSize && width > 0 && height > 0)
                baseUrl += "w_" + width + ",h_" + height + ",c_fill/";

            /* Second pass: apply selected shape */
            if (setSize && width > 0 && height > 0)
                baseUrl += "w_" + width + ",h_" + height + circularShape + ",c_crop/";

            int dotIdx = ret.lastIndexOf(".");
            // The extension is taken from the last dot, and when there is none, .png is appended
            // instead.
            String fileExtension = dotIdx >= 0 ? ret.substring(dotIdx, ret.length()) : "";

            // Example: x/upload/v1/a.jpg with resize(80, 80) and makeRound gives
            // x/upload/w_80,h_80,c_fill/w_80,h_80,r_max,c_crop/v1/a.png. Without a positive width
            // and height no transformation is added, but makeRound still forces PNG.
            if (makeRound)
                ret = baseUrl + (fileExtension.isEmpty() ? ret + ".png" : ret.replace(fileExtension, ".png"));  // Force the usage of PNG for round images
            else
                ret = baseUrl + ret;
        }

        return ret;
    }
}
