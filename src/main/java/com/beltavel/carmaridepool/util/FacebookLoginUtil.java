/*
 * Runs a Facebook sign-in and turns the resulting token into a Carma session for an IntroActivity.
 * The constructor injects the two services, initializes the Facebook SDK and registers
 * FacebookCallbacks with a CallbackManager, whose results the activity reaches through
 * getCallbackManager. A successful Facebook login leads to loginCarmaWithFacebookToken. There, a
 * 302 redirect carries the user info that loginCarmaUser stores before it fetches and persists the
 * user. A 401 keeps the Facebook token and reports a failure that carries the server's error code.
 * Outcomes go to the supplied APICallback, or end in a logout when storing the session or the user
 * fails.
 */
package com.beltavel.carmaridepool.util;

import android.app.Activity;

import com.beltavel.carmaridepool.IntroActivity;
import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.carmaapi.APICallback;
import com.beltavel.carmaridepool.carmaapi.RedirectURLTokenExtractor;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.dao.worm.Worm;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.model.UserInfo;
import com.beltavel.carmaridepool.persist.PersistException;
import com.beltavel.carmaridepool.rest.CarmaRESTException;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.LogoutManager;
import com.beltavel.carmaridepool.util.ui.UI;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FacebookLoginUtil {

    protected static final Logger logger = LoggerFactory.getLogger(FacebookLoginUtil.class);
    public static String CARMA_PROVIDER_SERVICE = "FACEBOOK";

    /**
     * Filled by the Dagger inject adapter during the constructor's IOCProvider inject call, so it
     * is null until that call has run.
     */
    @Inject
    CurrentUserService currentUserService;
    @Inject
    UsersService usersService;

    /**
     * Read permissions requested by doLoginWithFacebook; the array is turned into a list on each
     * login.
     */
    private final String[] FACEBOOK_PERMISSIONS = new String[] {"public_profile", "email", "user_friends" };
    /**
     * Set only when the server answers 401, so a non-null value means the Facebook user has no
     * Carma sign-in; getAccessToken exposes it for the follow-up flow.
     */
    AccessToken accessToken = null;

    /**
     * Holds the constructor's Activity after a cast, so passing anything other than an
     * IntroActivity throws ClassCastException.
     */
    IntroActivity parentActivity;
    private APICallback loginCallback;

    private CallbackManager callbackManager;

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    private LoginManager loginManager;

    /**
     * Injection runs first so that both services exist before any callback can fire, and the SDK
     * is initialized before the CallbackManager and LoginManager are obtained.
     */
    public FacebookLoginUtil(Activity activity, APICallback callback) {
        IOCProvider.getInstance().inject(this);
        parentActivity = (IntroActivity)activity;
        loginCallback = callback;
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();
        // Facebook login results reach FacebookCallbacks only through this CallbackManager.
        loginManager.registerCallback(callbackManager, new FacebookCallbacks());
    }


    /*
    * Returns current access token.
    */
    public AccessToken getAccessToken() {
        return accessToken;
    }


    public void doLoginWithFacebook() {
        loginManager.logInWithReadPermissions(parentActivity, Arrays.asList(FACEBOOK_PERMISSIONS));
    }

    /**
     * A normal response is reported as a failure, because a successful Carma login shows up only
     * as an error that wraps a 302 redirect.
     */
    public void loginCarmaWithFacebookToken(final AccessToken accessToken) {

        // Observing on the main thread makes every loginCallback call from this chain run on the
        // UI thread.
        usersService.loginWithFacebookToken(accessToken.getToken()).compose(parentActivity.<Response>bindToLifecycle()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Response>() {
            @Override
            public void call(Response response) {
                loginCallback.onFailure(new CarmaRESTException(new Exception(parentActivity.getString(R.string.facebook_login_error))));

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                // Errors whose cause is not a RetrofitError, or that carry no response or a status
                // other than 302 or 401, are reported as a login failure.
                if (throwable.getCause() instanceof RetrofitError) {
                    RetrofitError error = (RetrofitError) throwable.getCause();

                    //find out if we redirected to a sign-up page or have a carma account
                    Response retrofitResponse = error.getResponse();
                    if (retrofitResponse != null && retrofitResponse.getStatus() == 302 /* http redirection*/) {

                        // extract Location header from the response
                        List<Header> headersList = retrofitResponse.getHeaders();
                        String redirectLocation = null;
                        // Headers are scanned case-insensitively for Location, headers with a null
                        // name are skipped, and the first match wins.
                        for (Header header : headersList) {
                            if (header.getName() != null && header.getName().equalsIgnoreCase("Location")) {
                                redirectLocation = header.getValue();
                                break;
                            }
                        }

                        if (redirectLocation != null) {

                            try {
                                // If the redirect URL cannot be parsed into user info, the
                                // CarmaRESTException is caught below and reported as the generic
                                // Facebook login error.
                                UserInfo userInfo = RedirectURLTokenExtractor.parseLoginInfo(redirectLocation);
                                loginCarmaUser(userInfo);
                            }
                            catch (CarmaRESTException ex) {
                                loginCallback.onFailure(new CarmaRESTException(new Exception(parentActivity.getString(R.string.facebook_login_error))));
                            }
                        }
                        else {
                            loginCallback.onFailure(new CarmaRESTException(new Exception(parentActivity.getString(R.string.facebook_login_error))));

                        }
                    } else if (retrofitResponse != null && retrofitResponse.getStatus() == 401 /* HTTP unauhorized */) {
                        //Facebook user has no carma sign-in.
                        JsonObject body = JSON.toJSON(retrofitResponse.getBody());
                        // The token is kept before the failure is reported, so the registration
                        // screen can reuse it. The 401 body is read as JSON, and its errorCode and
                        // description strings go into the exception along with the status.
                        FacebookLoginUtil.this.accessToken = accessToken;
                        //return user to register with facebook screen
                        loginCallback.onFailure(new CarmaRESTException(new Exception(throwable), retrofitResponse.getStatus(), body.get("errorCode").getAsString(),
                                body.get("description").getAsString()));
                    } else {
                        loginCallback.onFailure(new CarmaRESTException(new Exception(parentActivity.getString(R.string.facebook_login_error))));
                    }
                } else {
                    loginCallback.onFailure(new CarmaRESTException(new Exception(parentActivity.getString(R.string.facebook_login_error))));
                }
            }
        });

    }

    /**
     * Errors here never reach loginCallback. A failure to store the session, to fetch the user or
     * to persist the user is logged and then followed by a logout of the parent activity.
     */
    public void loginCarmaUser(UserInfo userInfo) {
        //need to save the session for correct auth in getUser
        try {
            currentUserService.setLoggedInUser(userInfo);
            usersService.getOwnUserAsync().compose(parentActivity.<User>bindToLifecycle())
                    .subscribe(new Action1<User>() {

                        @Override
                        public void call(User user) {

                            try {
                                // The user is written to the local repository before onSuccess, so
                                // the success callback runs only after that write has succeeded.
                                new Worm().getUserRepository().getClassDao(User.class).persistObject(user);
                                loginCallback.onSuccess();
                            } catch (DaoException daoException) {

                                ErrorHandler.logError("[FacebookLoginUtil] - loginCarmaUser(): " + daoException.getLocalizedMessage());
                                LogoutManager.logout(parentActivity);
                            }
                        }

                    }, new Action1<Throwable>() {

                        @Override
                        public void call(Throwable throwable) {
                            // Any throwable, including a non-Exception, is wrapped so that it has
                            // a description to log.
                            CarmaException carmaException = ExceptionUtils.getCarmaException(throwable);
                            ErrorHandler.logError("[FacebookLoginUtil] - loginCarmaUser(): " + carmaException.getDescription());
                            LogoutManager.logout(parentActivity);
                        }
                    });

        } catch (PersistException e) {
            ErrorHandler.logError("[FacebookLoginUtil] - loginCarmaUser(): " + e.getLocalizedMessage());
            LogoutManager.logout(parentActivity);
        }
    }


    /*
* Class for handling all the Facebook callbacks during the login process.
*/
    public class FacebookCallbacks implements FacebookCallback<LoginResult> {

        /**
         * The screen is disabled and a spinner is shown before the server call starts; nothing in
         * this class turns them off again.
         */
        @Override
        public void onSuccess(LoginResult loginResult) {
            UI.disableScreenAndStartSpinner(parentActivity, true);
            loginCarmaWithFacebookToken(loginResult.getAccessToken());
        }

        /**
         * A null failure is how cancellation is told apart from real errors, which always carry an
         * exception.
         */
        @Override
        public void onCancel() {
            //user has cancelled sign-in
            loginCallback.onFailure(null);
        }

        @Override
        public void onError(FacebookException exception) {
            //Errors fall in 3 categories, all are reported as
            //1. Network Errors - No Internet etc
            //2. Access Token Errors - Token no longer valid (user has revoked permissions, removed our App from their Facebook App List etc)
            //3. Other errors - OS or Facebook internal errors.
            ErrorHandler.logError(exception.toString());
            // Network, token and internal Facebook errors are all wrapped the same way; the
            // exception's string form was logged first.
            loginCallback.onFailure(new CarmaRESTException(exception));
        }

    }
}
