/*
 * Retrofit client for the booking endpoints, where each method maps to one HTTP call and returns
 * an RxJava Observable that emits the parsed response. Paths containing SELF act on the logged-in
 * user, and methods with a userId parameter name the user explicitly. The three *FieldsJson
 * strings are sent as query parameters alongside the path values.
 */
package com.beltavel.carmaridepool.carmaapi;

import com.beltavel.carmaridepool.model.Booking;
import com.beltavel.carmaridepool.model.BookingDeletion;
import com.beltavel.carmaridepool.model.BookingList;
import com.beltavel.carmaridepool.model.UnlockToken;
import com.beltavel.carmaridepool.service.BookingService;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * Silences the IDE's unused-declaration inspection for these endpoint methods.
 */
@SuppressWarnings("UnusedDeclaration")
public interface BookingAPI {
    @GET("/v2/users/SELF/bookings")
    Observable<BookingList> getBookingConfirmationList();

    /**
     * Overload of the SELF variant above that takes the user id as a string and substitutes it
     * into the path.
     */
    @GET("/v2/users/{userId}/bookings")
    public Observable<BookingList> getBookingConfirmationList(@Path("userId")String userId);

    /**
     * Uses the same path as the overload above, but takes a numeric id and adds the three
     * field-selection queries.
     */
    @GET("/v2/users/{userId}/bookings")
    public Observable<BookingList> getBookings(@Path("userId")long userId,
                                           @Query("bookingFields")String bookingFieldsJson,
                                           @Query("tripFields")String tripFieldsJson,
                                           @Query("vehicleFields")String vehicleFieldsJson);

    @GET("/v2/users/SELF/bookings/{bookingId}")
    public Observable<Booking> getBooking(@Path("bookingId")int bookingId,
                                      @Query("bookingFields")String bookingFieldsJson,
                                      @Query("tripFields")String tripFieldsJson,
                                      @Query("vehicleFields")String vehicleFieldsJson);

    /**
     * The BookingData body is serialised by the adapter's converter, and testMode is sent as a
     * true or false query value.
     */
    @POST("/v2/users/{userId}/bookings")
    public Observable<Booking> createBooking(
            @Path("userId") long userId,
            @Body BookingService.BookingData bookingData,
            @Query("bookingFields") String bookingFieldsJson,
            @Query("tripFields") String tripFieldsJson,
            @Query("vehicleFields") String vehicleFieldsJson,
            @Query("testMode") boolean testMode
    );

    /**
     * Cancels the booking with HTTP DELETE, and the emitted BookingDeletion is the server's reply.
     */
    @DELETE("/v2/users/SELF/bookings/{bookingId}")
    public Observable<BookingDeletion> cancelBooking(
            @Path("bookingId") int bookingId
    );

    /**
     * Both ids fill the path, and the call emits the unlock token for that booking.
     */
    @GET("/v2/users/{userId}/bookings/{id}/unlockToken")
    public Observable<UnlockToken> getBookingUnlockToken(@Path("userId")long userId,
                                                     @Path("id")long bookingId);
}
