// Stand-in for the LinkedIn mobile SDK (AccessToken), not the real library; see README "Stand-ins".
package com.linkedin.platform;

/**
 * Stand-in for AccessToken of the LinkedIn mobile SDK; not the real library.
 * A token value and the time it expires (milliseconds since the epoch).
 */
public class AccessToken {

    private final String value;
    private final long expiresOn;

    public AccessToken(String value, long expiresOn) {
        this.value = value;
        this.expiresOn = expiresOn;
    }

    public String getValue() {
        return value;
    }

    public long getExpiresOn() {
        return expiresOn;
    }
}
