/*
 * Retrofit declarations for the reservation service. Location and vehicle-type lookups are GET
 * requests built from free query maps. Holding a reservation, updating one and logging in are
 * form-encoded POSTs. Each method returns an RxJava Observable, so its request runs when that
 * Observable is subscribed. The paths are relative and resolve against the endpoint given to the
 * Retrofit adapter that builds this interface.
 */
package com.beltavel.carmaridepool.carmaapi;

import com.beltavel.carmaridepool.model.CCSBooking;
import com.beltavel.carmaridepool.model.CCSHoldReservation;
import com.beltavel.carmaridepool.model.CCSLoginResponse;
import com.beltavel.carmaridepool.model.PodList;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

/**
 * The two GET methods send every map entry as a query parameter, with keys and values chosen by
 * the caller, and the vehicle-type lookup yields raw JSON rather than a model. The POST methods
 * send their arguments as form fields under the annotated names. holdReservation takes a start and
 * a stop time, while updateReservation takes a start time plus an integer duration and picks the
 * booking by confirmationCode.
 */
public interface DenaliAPI {

    // ========================================================================

    @GET("/member/reservation/support/getlocations.json")
    Observable<PodList> getPodLocations(@QueryMap Map<String, Object> queryParams);

    // ========================================================================

    @GET("/member/reservation/support/getvehicletypes.json")
    Observable<JsonObject> getVehiclesTypeInfo(@QueryMap Map<String, Object> queryParams);

    // ========================================================================

    @FormUrlEncoded
    @POST("/member/reservation/support/holdreservation.json")
    Observable<CCSHoldReservation> holdReservation(@Field("vehicleTypeId") int vehicleTypeId,
                                                   @Field("startTime") String startTime,
                                                   @Field("stopTime") String stopTime,
                                                   @Field("membershipId") long membershipId,
                                                   @Field("podCode") long podCode,
                                                   @Field("flexible") boolean isFlexible,
                                                   @Field("finalize") boolean finalize);

    // ========================================================================

    @FormUrlEncoded
    @POST("/member/reservation/support/mobilelogin.json")
    Observable<CCSLoginResponse> loginUser(@Field("username") String username, @Field("password") String password);

    // ========================================================================

    @FormUrlEncoded
    @POST("/member/reservation/support/updatereservation.json")
    Observable<CCSBooking> updateReservation(@Field("vehicleTypeId") int vehicleTypeId,
                                             @Field("startTime") String startTime,
                                             @Field("duration") int duration,
                                             @Field("membershipId") long membershipId,
                                             @Field("podCode") long podCode,
                                             @Field("confirmationCode") String confirmationCode);

    // ========================================================================

}
