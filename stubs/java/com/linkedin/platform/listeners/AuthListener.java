// Stand-in for the LinkedIn mobile SDK (AuthListener), not the real library; see README "Stand-ins".
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIAuthError;

/**
 * Stand-in for AuthListener of the LinkedIn mobile SDK; not the real library.
 * Answers a sign-in started with LISessionManager.init(Activity, Scope, AuthListener, boolean).
 */
public interface AuthListener {

    void onAuthSuccess();

    void onAuthError(LIAuthError error);
}
