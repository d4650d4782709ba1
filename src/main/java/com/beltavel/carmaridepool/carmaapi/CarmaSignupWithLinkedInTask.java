/*
 * Background sign-up that creates a server account from a LinkedIn access token and a user record,
 * then logs the new account in. doInBackground builds the request URL and signs it with a SHA-256
 * digest over the URL, the token and the environment's client secret. It calls the Users create
 * endpoint, adding the msdk credential type when the LinkedIn app is installed, then stores the
 * returned user info and fetches and caches the user's own profile. Every failure ends up as a
 * CarmaRESTException in the exception field, which onPostExecute turns into the success or failure
 * callback.
 */
package com.beltavel.carmaridepool.carmaapi;

import android.content.Context;
import android.os.AsyncTask;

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
import com.beltavel.carmaridepool.util.AndroidPackageManager;
import com.beltavel.carmaridepool.util.StringUtils;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.linkedin.platform.AccessToken;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RestAdapter;

public class CarmaSignupWithLinkedInTask extends AsyncTask<Void, Void, Void> {
    protected static final Logger logger = LoggerFactory.getLogger(CarmaSignupWithLinkedInTask.class);
    private static final Logger log = LoggerFactory.getLogger(CarmaSignupWithLinkedInTask.class);

    @Inject
    Context context;

    @Inject
    UsersService usersService;

    @Inject
    CurrentUserService currentUserService;

    @Inject
    RestAdapter restAdapter;

    @Inject
    Environment environment;

    protected final AccessToken linkedInAccessToken;

    protected final APICallback signupCallback;

    protected UserInfo userInfo = null;

    protected CarmaRESTException exception = null;

    protected User user = null;

    /**
     * Fixed at construction to true when the LinkedIn app is installed on the device. It switches
     * both the signed URL and the endpoint overload to the msdk credential type.
     */
    private boolean signUpWithLinkedInApp;

    public CarmaSignupWithLinkedInTask(
            AccessToken liAccessToken,
            APICallback signupCallback,
            User user
    ) {
        // Injection must happen before the next line, which needs the injected context.
        IOCProvider.getInstance().inject(this);
        signUpWithLinkedInApp = AndroidPackageManager.isAppInstalled(context, "com.linkedin.android");
        // Sent as the request body, then replaced by the profile the server returns.
        this.user = user;
        this.linkedInAccessToken = liAccessToken;
        this.signupCallback = signupCallback;
    }

    @Override
    protected Void doInBackground(Void... ignore) {
        try {
            // The URL serves only as signature input and is never requested directly. The msdk
            // suffix is added under the same condition that selects the msdk overload below, so
            // the signed text and the request stay in step.
            String signupUri = environment.getServerEndpoint() +
                    "v2/users/createAccountFromExternalService?sendPhoneValidationSMS=false" +
                    "&externalService=LINKED_IN&client_id=carma-bolt" +
                    "&externalCredentials=" + linkedInAccessToken.getValue();
            if (signUpWithLinkedInApp) {
                signupUri += "&externalCredentialsType=msdk";
            }
            String signature = computeSignature(signupUri, linkedInAccessToken.getValue());

            Users usersAPI = restAdapter.create(Users.class);
            if (signUpWithLinkedInApp) {
                userInfo = usersAPI.createAccountFromExternalService("LINKED_IN", "carma-bolt",
                        linkedInAccessToken.getValue(), "msdk", signature, user);
            } else {
                userInfo = usersAPI.createAccountFromExternalService("LINKED_IN", "carma-bolt",
                        linkedInAccessToken.getValue(), signature, user);
            }
            // Login state is stored before the profile fetch, and the DaoException branch logs out
            // to undo it.
            currentUserService.setLoggedInUser(this.userInfo);
            user = usersService.getOwnUser();

            new Worm().getUserRepository().getClassDao(User.class).persistObject(user);
        } catch (CarmaRESTException e) {
            // REST errors from account creation or the profile fetch are passed on with their own
            // status.
            exception = e;
        } catch (DaoException e) {
            try {
                this.currentUserService.logout();
            } catch (PersistException e2) {
                ErrorHandler.logError(
                        "[CarmaSignupWithLinkedInTask] - Could not fully logout: " +
                                e2.getLocalizedMessage()
                );
            }
            // -1 marks an error that carries no HTTP status.
            exception = new CarmaRESTException(
                    e,
                    -1,
                    "unknown",
                    "Could not cache the user in the local repository"
            );
        } catch (Exception e) {
            // The catch-all also covers the checked digest and encoding exceptions from
            // computeSignature. It wraps them so the callback only sees a CarmaRESTException.
            exception = new CarmaRESTException(e, -1, "unknown", e.getLocalizedMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Unlike the login task, this doesn't check for a destroyed activity, so the callback
        // always fires.
        if (exception == null) {
            signupCallback.onSuccess();
        } else {
            signupCallback.onFailure(exception);
        }
    }

    /**
     * Hashes the UTF-8 bytes of the URL, then the body part if it isn't blank, then the client
     * secret, and returns the digest as hex. Feeding the parts in a different order gives a
     * different result.
     */
    private String computeSignature(
            String urlPortion,
            String bodyPortion
    ) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(urlPortion.getBytes("UTF-8"));
        // A null or whitespace-only body part is skipped entirely instead of being hashed.
        if (bodyPortion != null && bodyPortion.trim().length()>0)
            md.update(bodyPortion.getBytes("UTF-8"));
        md.update(environment.getClientSecret().getBytes("UTF-8"));
        byte[] digest = md.digest();
        // The 32-byte SHA-256 digest becomes 64 hex characters.
        return StringUtils.printHexBinary(digest);
    }
}
