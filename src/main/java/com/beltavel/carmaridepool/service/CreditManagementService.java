/*
 * Manages payment cards by combining the app's own server with Stripe. A card is added in two
 * steps. First, createStripeToken sends the raw card fields straight to Stripe on a separate
 * unauthenticated adapter. Then createCarmaCard hands the returned token id to the server through
 * the injected adapter. Listing and deleting stored cards go only to the server, and the list
 * request is filtered by the provider name.
 */
package com.beltavel.carmaridepool.service;

import android.content.Context;
import android.util.Base64;

import com.beltavel.carmaridepool.carmaapi.CarmaAPI;
import com.beltavel.carmaridepool.carmaapi.CreditManagementAPI;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.PaymentTokenList;
import com.beltavel.carmaridepool.model.PaymentTokenModel;
import com.beltavel.carmaridepool.rest.CarmaRESTClassFactory;
import com.stripe.android.model.Card;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RestAdapter;
import retrofit.client.Response;

import rx.Observable;

public class CreditManagementService {
  @Inject
  RestAdapter restAdapter;

  @Inject
  Context context;

  @Inject
  Environment environment;

  private static final Logger log = LoggerFactory.getLogger(CreditManagementService.class);

  /**
   * The provider name is sent both when listing tokens and when registering a card, so those two
   * calls always refer to the same provider.
   */
  private String PROVIDER = "Stripe" ;

  public CreditManagementService() {
    IOCProvider.getInstance().inject(this);
  }


  public Observable<PaymentTokenList> getPaymentTokens() {
    CreditManagementAPI creditManagementAPI = CarmaAPI.createCreditManagementAPIClient(restAdapter);
    return creditManagementAPI.getPaymentTokens(PROVIDER);
  }

  /**
   * Requests a card token from Stripe, authenticating with the Stripe key as Basic auth.
   */
  public Observable<StripeTokenObject> createStripeToken (Card card) {
    String apiKey = environment.getStripeKey();
    // Base64 with NO_WRAP produces the key on a single line with no trailing newline, so the
    // header value stays on one line. getBytes uses the platform default charset.
    String encoded_key = "Basic "+ Base64.encodeToString(apiKey.getBytes(), Base64.NO_WRAP);

    // A new adapter aimed at the Stripe host is created on each call instead of using the injected
    // restAdapter. That adapter carries no server credentials, and the Authorization header is
    // supplied explicitly.
    RestAdapter unauthenticatedRestAdapter = new CarmaRESTClassFactory().getNewUnauthenticatedRestAdapter("https://api.stripe.com");
    CreditManagementAPI creditManagementAPI = CarmaAPI.createCreditManagementAPIClient(unauthenticatedRestAdapter);
    return creditManagementAPI.createStripeToken(encoded_key, stripeCardToHashMap(card), new Object());
  }

  public Observable<PaymentTokenModel> createCarmaCard (StripeTokenObject stripeToken, boolean setAsDefaultCard) {
    CreditManagementAPI creditManagementAPI = CarmaAPI.createCreditManagementAPIClient(restAdapter);
    // Only the Stripe token id and the default flag are sent to the server. If stripeToken has no
    // id set, a null token goes out.
    return creditManagementAPI.createCarmaCard(PROVIDER, new CarmaTokenObject(stripeToken.getId(), setAsDefaultCard));
  }

  public Observable<Response> deleteCarmaCard (PaymentTokenModel ptm) {
    CreditManagementAPI creditManagementAPI = CarmaAPI.createCreditManagementAPIClient(restAdapter);
    return creditManagementAPI.deleteCarmaCard(ptm.getId());
  }

  /**
   * Converts the Stripe Card object to a Map object which is used as the
   * parameters of the Retrofit request to Stripe
   *
   * @param card is a {@link Card} object.
   * @return a Map of the card parameters.
   */
  private Map<String, Object> stripeCardToHashMap(Card card) {
    Map<String, Object> cardParams = new HashMap<String, Object>();

    // The keys use bracketed card[...] names, so each value is sent as a nested card field in the
    // request parameters.
    cardParams.put("card[number]", card.getNumber());
    cardParams.put("card[exp_month]", card.getExpMonth());
    cardParams.put("card[exp_year]", card.getExpYear());
    cardParams.put("card[cvc]", card.getCVC());

    return cardParams;
  }



  public static class CarmaTokenObject {
    private String token;
    private boolean defaultAutoPay;

    public CarmaTokenObject (String token, boolean setAsDefaultCard) {
      this.token = token;
      this.defaultAutoPay = setAsDefaultCard;
    }
  }

  /**
   * Nothing in this class assigns id, so getId returns null until something outside sets it.
   */
  public static class StripeTokenObject {
    String id;

    public String getId() {
      return id;
    }
  }


}
