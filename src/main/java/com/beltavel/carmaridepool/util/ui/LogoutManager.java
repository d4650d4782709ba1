/*
 * Logs the user out from an activity. It locks the screen behind a spinner and resets the Intercom
 * client. If a push token is stored, it unregisters that token with the server and with GCM on a
 * background task before continuing. It then signs out of Facebook and LinkedIn, clears the local
 * session through CurrentUserService and replaces the activity with the login page. With
 * ForceLogout.False, an offline failure during unregistration stops the logout and restores the
 * screen instead.
 */
package com.beltavel.carmaridepool.util.ui;

import android.app.Activity;
import android.os.AsyncTask;

import com.beltavel.carmaridepool.IntroActivity;
import com.beltavel.carmaridepool.dao.ClassDao;
import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.PushToken;
import com.beltavel.carmaridepool.persist.PersistException;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.ExceptionUtils;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.linkedin.platform.LISessionManager;

import io.intercom.android.sdk.Intercom;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit.client.Response;

public class LogoutManager {
    /**
     * Decides whether a failed push token unregistration still lets the logout finish.
     */
    public enum ForceLogout {True, False}

    private final Activity activity;

    @Inject
    @Named("USER")
    Dao userWorm;
    @Inject
    UsersService usersService;
    @Inject
    CurrentUserService currentUserService;
    private final ForceLogout forceLogOut;

    public static void logout(Activity activity) {
        // This overload forces the logout even when unregistering the push token fails.
        new LogoutManager(activity, ForceLogout.True).doLogout();
    }

    public static void logout(Activity activity, ForceLogout forceLogOut) {
        new LogoutManager(activity, forceLogOut).doLogout();
    }

    private void doLogout() {
        // Disable screen in case the user clicks on the screen when it's waiting
        // for the unregister push token to return.
        UI.disableScreenAndStartSpinner(activity, true);
        Intercom.client().reset();
        unregisterPushToken();
    }

    public LogoutManager(Activity activity, ForceLogout forceLogOut) {
        // Injection fills userWorm, usersService and currentUserService, which unregisterPushToken
        // and logoutSocialNetworks read, so it must happen before doLogout.
        IOCProvider.getInstance().inject(this);
        this.activity = activity;
        this.forceLogOut = forceLogOut;
    }

    private void unregisterPushToken() {
        // A read failure is only logged; token stays null and the logout continues without
        // unregistering.
        final ClassDao<PushToken> dao = userWorm.getClassDao(PushToken.class);
        PushToken token = null;
        try {
            // The token is stored under one fixed id, so at most one token is read.
            token = dao.getObject("<SINGLETON_INSTANCE>");
        } catch (DaoException e) {
            ErrorHandler.logError(e.toString());
        }
        if (token != null) {
            final PushToken pushToken = token;
            new AsyncTask<Void, Void, Void>() {
                Exception exception = null;

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Response response = usersService.unregisterPushToken(pushToken);
                        // A non-200 response becomes an IOException and takes the same failure
                        // path as a network error, leaving the local token and the GCM
                        // registration in place.
                        if (response.getStatus() != 200) {
                            throw new IOException(response.getReason());
                        }
                        // The local token is deleted only after the server accepts the request,
                        // and before GCM is unregistered.
                        dao.deleteObject(pushToken.getId());
                        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(activity);
                        gcm.unregister();
                    } catch (Exception e) {
                        ErrorHandler.logError("[LogoutManager] - Could not unregister push token");
                        // The exception is kept for onPostExecute, which runs on the UI thread and
                        // decides whether to stop.
                        exception = e;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // The logout stops only when it is not forced, an error occurred and
                    // checkOfflineError returns true; the runnable then re-enables the screen.
                    // Every other case, including a forced logout after a failure, continues to
                    // logoutSocialNetworks.
                    if (forceLogOut == ForceLogout.False &&
                            exception != null &&
                            ErrorHandler.checkOfflineError(
                                    activity,
                                    ExceptionUtils.getCarmaException(exception),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            UI.enableScreenAndStopSpinner(activity);
                                        }
                                    }
                            )) {
                        return;
                    }
                    logoutSocialNetworks();
                }
            }.execute();
        } else {
            logoutSocialNetworks();
        }
    }

    private void logoutSocialNetworks() {
        // The Facebook SDK is initialized before its current access token is read.
        FacebookSdk.sdkInitialize(activity);
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }

        LISessionManager.getInstance(activity).clearSession();
        try {
            // A failure here is only logged; the activity still switches to the login page.
            currentUserService.logout();
        } catch (PersistException e) {
            ErrorHandler.logError("[LogoutManager] - Could not fully logout: " + e.getLocalizedMessage());
        }

        activity.startActivity(IntroActivity.createIntentForLoginPage(activity));
        // Finishing keeps the current activity from staying on the back stack behind the login
        // page.
        activity.finish();
    }
}
