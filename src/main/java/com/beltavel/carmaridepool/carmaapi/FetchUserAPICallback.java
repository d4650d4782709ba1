/*
 * Callback pair for an asynchronous user fetch: onSuccess delivers the User and onFailure the
 * CarmaException.
 */
package com.beltavel.carmaridepool.carmaapi;

import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.util.CarmaException;

public interface FetchUserAPICallback {
     void onFailure(CarmaException exception);
     void onSuccess(User user);
}
