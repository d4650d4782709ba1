/*
 * Retrofit client for payment cards. It obtains a payment-provider token, registers it as a card
 * for the logged-in user, lists the user's tokens for a provider and deletes a token by id. All
 * paths except the first target SELF, and createCarmaCard uses a different path prefix from the
 * list and delete calls.
 */
package com.beltavel.carmaridepool.carmaapi;

import com.beltavel.carmaridepool.model.PaymentTokenList;
import com.beltavel.carmaridepool.model.PaymentTokenModel;
import com.beltavel.carmaridepool.service.CreditManagementService;

import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

@SuppressWarnings("UnusedDeclaration")
public interface CreditManagementAPI {
    /**
     * The Authorization value is supplied on each call. The token data travels as query parameters
     * built from the map.
     */
    @POST("/v1/tokens")
    public Observable<CreditManagementService.StripeTokenObject> createStripeToken(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, Object> queryStringParameters,
            @Body Object ignore
    );

    /**
     * The provider name fills the path, and the CarmaTokenObject body carries the card data to
     * register.
     */
    @POST("/api/rtr/v1.0/object/users/SELF/paymentTokens/{paymentProvider}")
    public Observable<PaymentTokenModel> createCarmaCard(
            @Path("paymentProvider") String paymentProvider,
            @Body CreditManagementService.CarmaTokenObject data
    );

    @GET("/v1/users/SELF/paymentTokens/{paymentProvider}")
    public Observable<PaymentTokenList> getPaymentTokens(
            @Path("paymentProvider") String paymentProvider
    );

    /**
     * Returns the raw Retrofit Response, so callers read the status and body themselves.
     */
    @DELETE("/v1/users/SELF/paymentTokens/{paymentTokenId}")
    public Observable<Response> deleteCarmaCard(
            @Path("paymentTokenId") long paymentTokenId
    );
}
