// Stand-in for the LinkedIn mobile SDK (LIAppErrorCode), not the real library; see README "Stand-ins".
package com.linkedin.platform.errors;

/**
 * Stand-in for LIAppErrorCode of the LinkedIn mobile SDK; not the real library.
 * Why a sign-in through the LinkedIn app failed.
 */
public enum LIAppErrorCode {
    USER_CANCELLED,
    LINKEDIN_APP_NOT_FOUND,
    UNKNOWN_ERROR
}
