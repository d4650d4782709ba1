/*
 * Retrofit client that posts a Commute for the given user as the request body, and the Void type
 * means no response value is parsed.
 */
package com.beltavel.carmaridepool.carmaapi;

import com.beltavel.carmaridepool.model.Commute;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface CommuteAPI {
    @POST("/v1/users/{userId}/commutes")
    Observable<Void> createCommute(
            @Path("userId") long userId,
            @Body Commute commute
    );
}
