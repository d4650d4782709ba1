/*
 * Retrofit declarations that fetch the member's LinkedIn profile fields as raw JSON, with the
 * x-li-format header asking for JSON.
 */
package com.beltavel.carmaridepool.carmaapi;

import com.google.gson.JsonObject;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;

import rx.Observable;

public interface LinkedInAPI {

    // ========================================================================

    @GET("/v1/people/~:(first-name,last-name,email-address,positions,picture-urls::(original))")
    @Headers("x-li-format: json")
    Observable<JsonObject> getUserProfile(@Header("Authorization") String accessToken);

    /**
     * Same request as the one-argument form, plus an x-li-src header. accessToken is sent verbatim
     * as the Authorization header, so any scheme prefix must already be in it.
     */
    @GET("/v1/people/~:(first-name,last-name,email-address,positions,picture-urls::(original))")
    @Headers("x-li-format: json")
    Observable<JsonObject> getUserProfile(@Header("Authorization") String accessToken, @Header("x-li-src")String source);

    // ========================================================================

}
