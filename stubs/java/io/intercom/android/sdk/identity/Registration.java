// Stand-in for Intercom 1.x (Registration), not the real library; see README "Stand-ins".
package io.intercom.android.sdk.identity;

/**
 * Stand-in for Registration of Intercom 1.x; not the real library.
 * Who the user is, for Intercom.registerIdentifiedUser.
 */
public class Registration {

    private String userId;

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }
}
