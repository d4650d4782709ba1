/*
 * Callback for a static map image load, with one method for failure and one for success.
 */
package com.beltavel.carmaridepool.service;

public interface ImageLoadingResult {
    void onError(Exception e);
    void onSuccess();
}
