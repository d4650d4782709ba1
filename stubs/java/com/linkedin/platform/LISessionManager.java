// Stand-in for the LinkedIn mobile SDK (LISessionManager), not the real library; see README "Stand-ins".
package com.linkedin.platform;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.linkedin.platform.errors.LIAppErrorCode;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

/**
 * Stand-in for LISessionManager of the LinkedIn mobile SDK; not the real library.
 *
 * Keeps one session for the process, in memory: init(AccessToken) sets its token, clearSession()
 * drops it.
 *
 * Sign-in through the LinkedIn app (a device part, outside this stand-in):
 * init(Activity, Scope, AuthListener, boolean) starts the app's sign-in screen for result with
 * - action {@link #ACTION_AUTHORIZE} ("com.linkedin.android.auth.AUTHORIZE_APP"), package
 *   {@link #LINKEDIN_APP_PACKAGE} ("com.linkedin.android"),
 * - extra {@link #EXTRA_SCOPE} ("scope"): the permission names separated by spaces,
 * - request code {@link #AUTH_REQUEST_CODE} (3672).
 * The activity passes every result on to onActivityResult(activity, requestCode, resultCode, data),
 * which answers only its own request code:
 * - RESULT_OK with extra {@link #EXTRA_TOKEN} ("token", String) and {@link #EXTRA_EXPIRES_ON}
 *   ("expiresOn", long, milliseconds since the epoch): the session takes that token, then
 *   AuthListener.onAuthSuccess();
 * - RESULT_CANCELED: onAuthError with USER_CANCELLED;
 * - any other result, or no token: onAuthError with UNKNOWN_ERROR and the extra
 *   {@link #EXTRA_ERROR} ("error", String) as message.
 * When nothing answers the intent: onAuthError with LINKEDIN_APP_NOT_FOUND (no store dialog is
 * ever shown).
 * A test plays the LinkedIn app by installing a package named com.linkedin.android and handing a
 * result back for the started intent (Robolectric: shadowOf(activity).receiveResult(intent,
 * RESULT_OK, new Intent().putExtra("token", "...").putExtra("expiresOn", time))).
 */
public class LISessionManager {

    public static final int AUTH_REQUEST_CODE = 3672;
    public static final String LINKEDIN_APP_PACKAGE = "com.linkedin.android";
    public static final String ACTION_AUTHORIZE = "com.linkedin.android.auth.AUTHORIZE_APP";
    public static final String EXTRA_SCOPE = "scope";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_EXPIRES_ON = "expiresOn";
    public static final String EXTRA_ERROR = "error";

    private static LISessionManager instance;

    private final LISession session = new LISession();
    private AuthListener authListener;

    private LISessionManager() {
    }

    public static synchronized LISessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new LISessionManager();
        }
        return instance;
    }

    public LISession getSession() {
        return session;
    }

    public void init(AccessToken accessToken) {
        session.setAccessToken(accessToken);
    }

    public void clearSession() {
        session.setAccessToken(null);
    }

    /** Starts the sign-in through the LinkedIn app; the answer goes to authListener. */
    public void init(Activity activity, Scope scope, AuthListener authListener, boolean showGoToAppStoreDialog) {
        this.authListener = authListener;
        Intent intent = new Intent(ACTION_AUTHORIZE);
        intent.setPackage(LINKEDIN_APP_PACKAGE);
        intent.putExtra(EXTRA_SCOPE, scope.createScope());
        try {
            activity.startActivityForResult(intent, AUTH_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            this.authListener = null;
            authListener.onAuthError(new LIAuthError(LIAppErrorCode.LINKEDIN_APP_NOT_FOUND, e.getMessage()));
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != AUTH_REQUEST_CODE || authListener == null) {
            return;
        }
        AuthListener listener = authListener;
        authListener = null;
        String token = data != null ? data.getStringExtra(EXTRA_TOKEN) : null;
        if (resultCode == Activity.RESULT_OK && token != null) {
            session.setAccessToken(new AccessToken(token, data.getLongExtra(EXTRA_EXPIRES_ON, 0)));
            listener.onAuthSuccess();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onAuthError(new LIAuthError(LIAppErrorCode.USER_CANCELLED, null));
        } else {
            listener.onAuthError(new LIAuthError(LIAppErrorCode.UNKNOWN_ERROR,
                    data != null ? data.getStringExtra(EXTRA_ERROR) : null));
        }
    }
}
