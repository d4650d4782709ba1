/*
 * Retrofit declarations for user endpoints: profile, preferences, information cards, OAuth sign-in
 * with Facebook and LinkedIn, account creation from an external service, profile updates, push
 * tokens, photo upload, location upload and feature toggles. Methods returning an Observable run
 * when subscribed and report errors through it. Methods returning a model or Response block the
 * calling thread and declare CarmaRESTException. Several endpoints are declared in both forms.
 * SELF paths carry no id, while {userId} paths take the id from the caller.
 */
package com.beltavel.carmaridepool.carmaapi;

import com.beltavel.carmaridepool.model.EmptyModel;
import com.beltavel.carmaridepool.model.FeatureToggleList;
import com.beltavel.carmaridepool.model.InformationCards;
import com.beltavel.carmaridepool.model.LocationUpdate;
import com.beltavel.carmaridepool.model.PushToken;
import com.beltavel.carmaridepool.model.UploadPhotoResponse;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.model.UserDriverLicenseUpdate;
import com.beltavel.carmaridepool.model.UserInfo;
import com.beltavel.carmaridepool.model.UserPreference;
import com.beltavel.carmaridepool.model.UserPreferenceList;
import com.beltavel.carmaridepool.model.UserUpdate;
import com.beltavel.carmaridepool.rest.CarmaRESTException;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedByteArray;

import rx.Observable;

/**
 * REST endpoints for CARMA users.
 */
public interface Users {

    // ========================================================================

    @GET("/v2/users/SELF")
    Observable<User> getOwnUserAsync(
            @Query("userFields") String userFields
    );

    // ========================================================================

    @GET("/v2/users/SELF")
    User getOwnUser(
            @Query("userFields") String userFields
    ) throws CarmaRESTException;

    // ========================================================================

    @GET("/v2/users/{userId}/preferences")
    Observable<UserPreferenceList> getUserPreferences(
            @Path("userId") long userId
    );

    // ========================================================================

    @GET("/v1/informationCards")
    InformationCards getInformationCards(
            @Query("client_id") String clientId
    ) throws CarmaRESTException;

    // ========================================================================

    @PUT("/v1/users/SELF/preferences/{preferenceName}")
    EmptyModel saveUserPreferenceSync(
            @Path("preferenceName") String preferenceName,
            @Body UserPreference preference
    ) throws CarmaRESTException;


    /**
     * Asynchronous twin of saveUserPreferenceSync: it sends the same PUT and body but emits the
     * raw Response instead of an EmptyModel, so the caller reads the status and body itself.
     */
    @PUT("/v1/users/SELF/preferences/{preferenceName}")
    Observable<Response> saveUserPreference(
            @Path("preferenceName") String preferenceName,
            @Body UserPreference preference
    );


    // ========================================================================

    @FormUrlEncoded
    @POST("/security/oauth/authorize/facebook")
    Observable<Response> loginWithFacebookToken(@Query("client_id") String clientId,
                                      @Query("redirect_uri") String redirectUri,
                                      @Field("facebookToken") String facebookToken,
                                      @Query("response_type") String response_type);

    // ========================================================================

    @FormUrlEncoded
    @POST("/security/oauth/authorize/linkedincode?response_type=token")
    Response authoriseWithLinkedIn(
            @Query("client_id") String clientId,
            @Query("redirect_uri") String redirectUri,
            @Field("liCode") String liCode
    ) throws CarmaRESTException;


    /**
     * Token variant of authoriseWithLinkedIn: instead of an authorisation code it posts an
     * existing LinkedIn access token, its source and its lifetime in seconds as form fields. Both
     * LinkedIn variants fix response_type=token in the path, whereas loginWithFacebookToken takes
     * response_type as an argument.
     */
    @FormUrlEncoded
    @POST("/security/oauth/authorize/linkedintoken?response_type=token")
    Response authoriseWithLinkedIn(
            @Query("client_id") String clientId,
            @Query("redirect_uri") String redirectUri,
            @Field("liToken") String liToken,
            @Field("liSrc") String liSrc,
            @Field("liExpiresInSecs") long expires
    ) throws CarmaRESTException;

    // ========================================================================

    @POST("/v2/users/createAccountFromExternalService?sendPhoneValidationSMS=false")
    UserInfo createAccountFromExternalService(
            @Query("externalService") String externalService,
            @Query("client_id") String clientId,
            @Query("externalCredentials") String externalCredentials,
            @Query("signature") String signature,
            @Body User details
    ) throws CarmaRESTException;


    /**
     * Adds externalCredentialsType, filled from the provider argument, to the four-query form
     * above. Each createAccountFromExternalService variant also sends the fixed
     * sendPhoneValidationSMS=false query, and the User is serialized as the request body.
     */
    @POST("/v2/users/createAccountFromExternalService?sendPhoneValidationSMS=false")
    UserInfo createAccountFromExternalService(
            @Query("externalService") String externalService,
            @Query("client_id") String clientId,
            @Query("externalCredentials") String externalCredentials,
            @Query("externalCredentialsType") String provider,
            @Query("signature") String signature,
            @Body User details
    ) throws CarmaRESTException;

    /**
     * Observable form of the four-query account creation, without externalCredentialsType. It runs
     * on subscription instead of blocking and reports errors through the Observable rather than a
     * declared exception.
     */
    @POST("/v2/users/createAccountFromExternalService?sendPhoneValidationSMS=false")
    Observable<UserInfo> createAccountFromExternalServiceAsync(
            @Query("externalService") String externalService,
            @Query("client_id") String clientId,
            @Query("externalCredentials") String externalCredentials,
            @Query("signature") String signature,
            @Body User details
    );

    // ========================================================================

    @PUT("/v1/users/SELF?sendPhoneVerification=false")
    Response updateUser(
            @Body UserUpdate details
    ) throws CarmaRESTException;

    /**
     * Unlike the blocking updateUser, this overload PUTs a UserDriverLicenseUpdate without the
     * sendPhoneVerification=false query and runs asynchronously. Java picks the overload from the
     * static type of the argument.
     */
    @PUT("/v1/users/SELF")
    Observable<Response> updateUser(
            @Body UserDriverLicenseUpdate details
    );

    // ========================================================================

    @POST("/v1/users/{userId}/pushToken")
    Response registerPushToken(
            @Path("userId") long userId,
            @Body PushToken token
    ) throws CarmaRESTException;

    // ========================================================================

    @DELETE("/v1/users/{userId}/pushToken")
    Response unregisterPushToken(
            @Path("userId") long userId,
            @Query("appKey") String appKey,
            @Query("token") String token
    ) throws CarmaRESTException;

    // ========================================================================

    @POST("/v1/users/{userId}/photo")
    @Headers("Content-type: application/octet-stream")
    UploadPhotoResponse setUserPhoto(
            @Path("userId") long userId,
            @Query("mimeType") String mimeType,
            @Body TypedByteArray photoBytes
    ) throws CarmaRESTException;


    /**
     * Asynchronous twin of setUserPhoto. The fixed header declares the body as
     * application/octet-stream raw bytes, while the image's own type travels in the mimeType
     * query.
     */
    @POST("/v1/users/{userId}/photo")
    @Headers("Content-type: application/octet-stream")
    Observable<UploadPhotoResponse> setUserPhotoAsync(
            @Path("userId") long userId,
            @Query("mimeType") String mimeType,
            @Body TypedByteArray photoBytes
    );


    // ========================================================================

    @POST("/v1/users/SELF/location")
    Response uploadLocation(
            @Body LocationUpdate loc
    ) throws CarmaRESTException;

    // ========================================================================

    @GET("/v2/users/{userId}/featureToggles")
    Observable<FeatureToggleList> getFeatureToggles(
            @Path("userId") long userId
    );

    // ========================================================================

}
