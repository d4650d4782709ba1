package com.beltavel.carmaridepool.rest;

import com.beltavel.carmaridepool.util.CarmaException;

import retrofit.client.Response;

/**
 * A failed call to a REST server, or a failed step of a login or sign-up around one. status is
 * the HTTP status when the server answered (0 when it did not, -1 for local failures), errorCode
 * and description come from the server's error body, and rawResponse keeps the whole answer so
 * callers can read its headers and body again.
 */
public class CarmaRESTException extends CarmaException {

    private int status;
    /**
     * transient: a Response is not serializable, and Gson must not read it from an error body.
     */
    private transient Response rawResponse;

    public CarmaRESTException(Exception cause) {
        super(cause);
    }

    public CarmaRESTException(Exception cause, int status, String errorCode, String description) {
        super(cause, errorCode, description);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Response getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(Response rawResponse) {
        this.rawResponse = rawResponse;
    }
}
