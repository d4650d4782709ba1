// Stand-in for the LinkedIn mobile SDK (LISession), not the real library; see README "Stand-ins".
package com.linkedin.platform;

/**
 * Stand-in for LISession of the LinkedIn mobile SDK; not the real library.
 * The session LISessionManager keeps; its token is null while nobody is signed in.
 */
public class LISession {

    private AccessToken accessToken;

    LISession() {
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
