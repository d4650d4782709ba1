/*
 * Background login that trades a LinkedIn credential, either an access token or an authorisation
 * code, for a server session. onPreExecute disables the window. doInBackground then calls the
 * Users authorisation endpoint and reads the session from the 302 redirect the server answers
 * with. After that it stores the logged-in user info, then fetches and caches the user's own
 * profile. The outcome is left in the exception field, and onPostExecute re-enables the window and
 * fires one callback, unless the activity is already destroyed.
 */
package com.beltavel.carmaridepool.carmaapi;

import android.os.AsyncTask;
import android.view.View;

import com.beltavel.carmaridepool.CarmaActivityLifecycle;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.dao.worm.Worm;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.model.UserInfo;
import com.beltavel.carmaridepool.persist.PersistException;
import com.beltavel.carmaridepool.rest.CarmaRESTException;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.Environment;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.linkedin.platform.AccessToken;

import java.util.Date;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RestAdapter;
import retrofit.client.Header;

public class CarmaLoginWithLinkedInTask extends AsyncTask<Void, Void, Void> {
    protected static final Logger logger = LoggerFactory.getLogger(CarmaLoginWithLinkedInTask.class);

    @Inject
    UsersService usersService;

    @Inject
    CurrentUserService currentUserService;

    @Inject
    RestAdapter restAdapter;

    @Inject
    Environment environment;

    /**
     * Checked in onPostExecute so that callbacks never reach a destroyed activity.
     */
    protected final CarmaActivityLifecycle activity;

    /**
     * Null when the task is built from an authorisation code, in which case doInBackground uses
     * liCode instead.
     */
    protected final AccessToken linkedInAccessToken;

    /**
     * The empty string selects the access-token path, and any non-empty code selects the code
     * path.
     */
    protected final String liCode;

    protected final View mainWindow;

    protected final APICallback loginCallback;

    /**
     * Filled from the redirect URL once login succeeds.
     */
    protected UserInfo userInfo = null;

    /**
     * Null at the end of doInBackground means success, and every failure leaves a non-null value
     * here.
     */
    protected CarmaRESTException exception = null;

    /**
     * Profile fetched after login and persisted to the local repository.
     */
    protected User user = null;

    public CarmaLoginWithLinkedInTask(
            CarmaActivityLifecycle activity,
            AccessToken linkedInAccessToken,
            View mainWindow,
            APICallback loginCallback
    ) {
        // Injection runs in the constructor, so the @Inject fields are ready before execute() is
        // ever called.
        IOCProvider.getInstance().inject(this);
        this.activity = activity;
        this.linkedInAccessToken = linkedInAccessToken;
        this.mainWindow = mainWindow;
        this.loginCallback = loginCallback;
        // Set to empty rather than null because doInBackground calls isEmpty() on it.
        this.liCode = "";
    }

    /**
     * Logs in by passing a LinkedIn authorisation code to Carma instead of an access token.
     */
    public CarmaLoginWithLinkedInTask(
            CarmaActivityLifecycle activity,
            String liCode,
            View mainWindow,
            APICallback loginCallback
    ) {
        IOCProvider.getInstance().inject(this);
        this.activity = activity;
        this.linkedInAccessToken = null;
        this.mainWindow = mainWindow;
        this.loginCallback = loginCallback;
        this.liCode = liCode;
    }

    @Override
    protected void onPreExecute() {
        // Blocks input while the login runs, and only onPostExecute turns it back on.
        mainWindow.setEnabled(false);
    }

    @Override
    protected void onPostExecute(Void feed) {
        // If the activity is gone, the window stays disabled and no callback fires.
        if (!this.activity.isActivityDestroyed()) {
            mainWindow.setEnabled(true);
            if (exception == null) {
                loginCallback.onSuccess();
            } else {
                loginCallback.onFailure(exception);
            }
        }
    }

    @Override
    protected Void doInBackground(Void... ignore) {
        // Takes a fresh proxy straight from the injected adapter instead of going through
        // CarmaAPI, so no mock factory set there applies.
        Users carmaUserAPI = restAdapter.create(Users.class);
        try {
            // A non-empty code takes precedence, and the token is used only when liCode is empty.
            if (!liCode.isEmpty()) {
                carmaUserAPI.authoriseWithLinkedIn("carma-bolt", environment.getLoginRedirect(), liCode);
            } else {
                // We'll first exchange the LinkedIn Access Token with Carma.
                long liExpiresInSecs = (linkedInAccessToken.getExpiresOn() - new Date().getTime()) / 1000;
                // Sends the token's remaining lifetime in whole seconds. For example, an expiry
                // 90,500 ms after now gives 90 because integer division truncates. An expired
                // token gives a negative value, which is sent as 0.
                carmaUserAPI.authoriseWithLinkedIn("carma-bolt", environment.getLoginRedirect(), linkedInAccessToken.getValue(),
                    "msdk", liExpiresInSecs < 0 ? 0 : liExpiresInSecs);
            }
            // If we succeeded but Retrofit does not follow redirects (if it throws no exceptions)
            // this means Carma was not able to authenticate the user.
            exception = new CarmaRESTException(
                    new IllegalStateException(),
                    -1,
                    "unknown",
                    "Carma server didn't return any authentication token"
            );
        } catch (CarmaRESTException e) {
            // On both paths exception is now non-null, so the getStatus call below can't hit null.
            // Login only continues if this exception carries status 302.
            exception = e;
        }

        // If Retrofit does follow redirects, then we'll get a 302 from the Carma server
        // and the Location response header should point to the URL to call.
        if (exception.getStatus() == 302) {
            // Look for the Location response header.
            String redirectLocation = null;
            // Scans every header, so if Location appears more than once the last value wins. Names
            // are compared ignoring case, as HTTP header names are case-insensitive.
            for (Header header : exception.getRawResponse().getHeaders()) {
                if (header.getName() != null && header.getName().equalsIgnoreCase("Location")) {
                    redirectLocation = header.getValue();
                }
            }
            // A 302 without a Location header leaves the exception in place, and the caller
            // receives that error.
            if (redirectLocation != null) {
                // NOTE: although this is particular to CARMA, if the execution's got here, this
                // means we've got a successful login from our side!
                try {
                    // The redirect must parse before the exception is cleared. A parse failure
                    // returns with that error and stores nothing.
                    userInfo = RedirectURLTokenExtractor.parseLoginInfo(redirectLocation);
                    exception = null;
                    // Login state is stored before getOwnUser runs, and both failure branches
                    // below log out again to undo it.
                    this.currentUserService.setLoggedInUser(this.userInfo);
                } catch (CarmaRESTException e) {
                    exception = e;
                    return null;
                } catch (PersistException e) {
                    // Wraps persistence failures so the callback only ever sees a
                    // CarmaRESTException.
                    exception = new CarmaRESTException(e);
                    return null;
                }
                try {
                    // The profile must be both fetched and cached, otherwise the stored login is
                    // removed again.
                    user = usersService.getOwnUser();
                    new Worm().getUserRepository().getClassDao(User.class).persistObject(user);
                } catch (CarmaRESTException e) {
                    try {
                        // A failed logout is only logged, and the callback still receives the
                        // original error.
                        this.currentUserService.logout();
                    } catch (PersistException e2) {
                        ErrorHandler.logError(
                                "[CarmaLoginWithLinkedInTask] - Could not fully logout: " +
                                        e2.getLocalizedMessage()
                        );
                    }
                    exception = e;
                } catch (DaoException e) {
                    try {
                        this.currentUserService.logout();
                    } catch (PersistException e2) {
                        ErrorHandler.logError(
                                "[CarmaLoginWithLinkedInTask] - Could not fully logout: " +
                                        e2.getLocalizedMessage()
                        );
                    }
                    // Local cache failures have no HTTP status, so they get -1 and a fixed
                    // message.
                    exception = new CarmaRESTException(
                            e,
                            -1,
                            "unknown",
                            "Could not cache the user in the local repository"
                    );
                }
            }
        }

        // The return value is unused, because every result travels through the fields that
        // onPostExecute reads.
        return null;
    }
}
