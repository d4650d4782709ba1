// Stand-in for the LinkedIn mobile SDK (LIAuthError), not the real library; see README "Stand-ins".
package com.linkedin.platform.errors;

/**
 * Stand-in for LIAuthError of the LinkedIn mobile SDK; not the real library.
 */
public class LIAuthError {

    private final LIAppErrorCode errorCode;
    private final String errorMessage;

    public LIAuthError(LIAppErrorCode errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public LIAppErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return errorMessage == null ? errorCode.name() : errorCode.name() + ": " + errorMessage;
    }
}
