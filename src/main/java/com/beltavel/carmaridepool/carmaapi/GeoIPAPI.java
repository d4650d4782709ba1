/*
 * Retrofit declaration of one GET to /ip that sends every entry of the caller's map as a query
 * parameter and emits the parsed GeoIP result through an RxJava Observable.
 */
package com.beltavel.carmaridepool.carmaapi;

import com.beltavel.carmaridepool.model.GeoIP;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

import rx.Observable;

public interface GeoIPAPI {

    // ========================================================================

    @GET("/ip")
    Observable<GeoIP> getGeoIP(@QueryMap Map<String, Object> queryParams);

    // ========================================================================

}
