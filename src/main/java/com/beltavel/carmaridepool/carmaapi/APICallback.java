/*
 * Reports an asynchronous task's outcome: success, or failure carrying a CarmaRESTException.
 */
package com.beltavel.carmaridepool.carmaapi;

import com.beltavel.carmaridepool.rest.CarmaRESTException;

public interface APICallback {
    void onSuccess();

    void onFailure(CarmaRESTException error);
}
