/*
 * Retrofit client for trip corridors that offers a search, a single corridor by id, and the trips
 * of one corridor. Each map entry becomes a query parameter, so the caller decides the filters.
 */
package com.beltavel.carmaridepool.carmaapi;

import com.beltavel.carmaridepool.model.Corridor;
import com.beltavel.carmaridepool.model.CorridorList;
import com.beltavel.carmaridepool.model.CorridorTripList;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface CorridorAPI {
    @GET("/v1/tripCorridors/search")
    public Observable<CorridorList> getCorridors(
            @QueryMap Map<String, Object> parameters
    );

    /**
     * The corridorId fills the path, and the map adds any extra query parameters.
     */
    @GET("/v1/tripCorridors/{corridorId}")
    public Observable<Corridor> getCorridor(
            @Path("corridorId") int corridorId,
            @QueryMap Map<String, Object> parameters
    );

    /**
     * The corridorId selects which corridor's trips are returned, and the map carries the rest of
     * the query.
     */
    @GET("/v1/tripCorridors/{corridorId}/trips")
    public Observable<CorridorTripList> getTripsForCorridor(
            @Path("corridorId") int corridorId,
            @QueryMap Map<String, Object> parameters
    );
}
