/*
 * Holds the signed-in user's ids and access tokens for two logins, one for the app server and one
 * with a ccs prefix, and mirrors them into the LOGIN_STATE store. The constructor loads both
 * logins from the store and resets everything through logout when the main login is missing or
 * invalid. The setLoggedInUser overloads and logout update the fields in memory first, run
 * IOCProvider injection again, and then write the values back to the store.
 */
package com.beltavel.carmaridepool.service;

import android.content.Context;

import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.CCSUserInfo;
import com.beltavel.carmaridepool.model.UserInfo;
import com.beltavel.carmaridepool.persist.PersistException;
import com.beltavel.carmaridepool.persist.Store;
import com.beltavel.carmaridepool.persist.StoreFactory;

import javax.inject.Inject;

public class CurrentUserService {

  private long userId;
  private String carmaAccessToken;
  /**
   * Stays null when no application context was injected, and in that case the persist methods do
   * nothing.
   */
  private Store settings;

  long ccsUserId;
  private String ccsAccessToken;

  @Inject Context applicationContext;
  @Inject StoreFactory storeFactory;

  public long getUserId() {
    return userId;
  }

  public long getCcsUserId() { return ccsUserId; }


  public String getCarmaAccessToken() {
    return carmaAccessToken;
  }

  public String getCcsAccessToken() { return ccsAccessToken; }


  public CurrentUserService() {
    IOCProvider.getInstance().inject(this);
    if (applicationContext != null) {
      settings = storeFactory.getStore("LOGIN_STATE");

      try {
        // A missing id reads as 0, which isLoggedIn treats as logged out.
        userId = settings.getLong("LOGIN_USER_ID", 0);
        carmaAccessToken = settings.getString("LOGIN_ACCESS_TOKEN");
      } catch (PersistException pe) {
        // Treat this as an empty login
        userId = 0;
        carmaAccessToken = null;
      }

      try {
        ccsUserId = settings.getLong("CC_LOGIN_USER_ID", 0);
        ccsAccessToken = settings.getString("CCS_LOGIN_ACCESS_TOKEN");
      } catch (PersistException pe) {
        // Treat this as an empty login
        ccsUserId = 0;
        ccsAccessToken = null;
      }

    }

    // A main login with an id of 0 or less, a null token or an empty token calls logout. logout
    // also clears the ccs login, even if that login loaded correctly. For example, a stored id of
    // 0 with a valid ccs token leaves both logins cleared.
    if (userId <= 0 || carmaAccessToken == null || carmaAccessToken.isEmpty()) {
      try {
        // logout is final, so this call from the constructor cannot dispatch to a subclass
        // override.
        logout();
      } catch (PersistException pe) {
        // Ignore - if we can't set the login to empty what can we do?
      }
    }

  }


  private void persistLoginDetails() throws PersistException {
    if (settings != null) {
      settings.putValue("LOGIN_USER_ID", Long.toString(userId));
      settings.putValue("LOGIN_ACCESS_TOKEN", carmaAccessToken);
    }
  }


  private void persistCCSLoginDetails() throws PersistException {
    if (settings != null) {
      settings.putValue("CC_LOGIN_USER_ID", Long.toString(ccsUserId));
      settings.putValue("CCS_LOGIN_ACCESS_TOKEN", ccsAccessToken);
    }
  }


  /**
   * If persisting throws, the new id and token are already set in memory, so the in-memory state
   * and the stored state can differ.
   */
  public void setLoggedInUser(UserInfo userInfo) throws PersistException {
    userId = userInfo.getUserId();
    carmaAccessToken = userInfo.getAccessToken();

    // Re-insert yourself to add our new userId
    IOCProvider.getInstance().inject(this);

    persistLoginDetails();

  }


  public void setLoggedInUser (CCSUserInfo ccsUserInfo) throws PersistException {
    // The username must parse as a long, otherwise NumberFormatException is thrown before any
    // field changes.
    ccsUserId = Long.parseLong(ccsUserInfo.getUsername());
    ccsAccessToken = ccsUserInfo.getUuid();


    // Re-insert yourself to add our new userId
    IOCProvider.getInstance().inject(this);

    persistCCSLoginDetails();
  }


  public final void logout() throws PersistException {
    userId = 0;
    carmaAccessToken = null;

    ccsUserId = 0;
    ccsAccessToken = null;


    // Re-insert yourself to add our new userId
    IOCProvider.getInstance().inject(this);


    // Null tokens are written as the stored values, and both ids are stored as the string "0".
    persistLoginDetails();
    persistCCSLoginDetails();
  }

  /**
   * Only the main user id is checked. The token and the ccs login are not considered.
   */
  public boolean isLoggedIn() {
    return (userId > 0);
  }

}
