package com.beltavel.carmaridepool.util;

/**
 * Base of the app's checked exceptions. The original failure is kept as the cause. errorCode and
 * description are the server's error fields of the same names, so they stay null for errors that
 * did not come from the server.
 */
public class CarmaException extends Exception {

    private String errorCode;
    private String description;

    public CarmaException(Exception cause) {
        super(cause);
    }

    public CarmaException(Exception cause, String errorCode, String description) {
        super(cause);
        this.errorCode = errorCode;
        this.description = description;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return description;
    }
}
