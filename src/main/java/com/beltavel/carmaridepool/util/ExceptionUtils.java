package com.beltavel.carmaridepool.util;

import com.beltavel.carmaridepool.rest.CarmaBookingCutoffRESTException;
import com.beltavel.carmaridepool.rest.CarmaRESTException;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.UnknownHostException;

import org.apache.commons.io.IOUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

import se.walkercrou.places.exception.GooglePlacesException;

public class ExceptionUtils {

    /**
     * Query if a Throwable instance is a network connectivity error
     *
     * @param exception
     * @return true if the supplied exception is a network connectivity error, false if it isn't
     */
    public static boolean isNetworkError(Throwable exception) {
        // Only the exception itself and its direct cause are checked; a RetrofitError wrapped two
        // or more levels deep yields false, as does null.
        boolean isNetwork = false;

        if (exception != null) {
            if (exception instanceof RetrofitError) {
                RetrofitError error = (RetrofitError)exception;
                isNetwork = error.getKind().equals(RetrofitError.Kind.NETWORK);
            } else {
                Throwable cause = exception.getCause();
                if (cause instanceof RetrofitError) {
                    RetrofitError error = (RetrofitError)cause;
                    isNetwork = error.getKind().equals(RetrofitError.Kind.NETWORK);
                }
            }
        }

        return isNetwork;
    }

    /**
     * Overloads are picked by static type, so a GooglePlacesException held as a Throwable goes to
     * the other method. True only when the cause is an IOException whose own cause is an
     * UnknownHostException.
     */
    public static boolean isNetworkError(GooglePlacesException exception) {
        return (exception != null && exception.getCause() instanceof IOException && exception.getCause().getCause() instanceof UnknownHostException);
    }

    /**
     * Converts the supplied exception to a CarmaException
     *
     * @param throwable
     * @return CarmaException equivalent, or null if the supplied throwable is null
     */
    public static CarmaException getCarmaException(Throwable throwable) {
        CarmaException carmaException = null;
        if (throwable != null) {
            // An existing CarmaException is returned as-is, not wrapped again.
            if (throwable instanceof CarmaException) {
                carmaException = (CarmaException) throwable;
            } else if (throwable instanceof Exception) {
                carmaException = new CarmaException((Exception) throwable);
            } else {
                // Non-Exception throwables such as Errors are wrapped in a plain Exception before
                // being passed on.
                carmaException = new CarmaException(new Exception(throwable));
            }
        }
        return carmaException;
    }

    /**
     * Query if a Throwable instance is a logged out account
     *
     * @param throwable
     * @return true if the supplied exception is a REST error with HTTP status 401, false if it isn't
     */
    public static boolean isUserLoggedOut(Throwable throwable) {
        // The instanceof test is already false for null.
        return (throwable != null && throwable instanceof CarmaRESTException && ((CarmaRESTException)throwable).getStatus() == 401);
    }

    /**
     * Attempts to parse the body of a CarmaRESTException into a CarmaBookingCutoffRESTException
     *
     * @param exception The CarmaRESTException exception thrown from the server
     *
     * @return The CarmaBookingCutoffRESTException or null if it cannot be parsed
     */
    public static CarmaBookingCutoffRESTException parseCutoffException(final CarmaRESTException exception) {
        final Response response = exception.getRawResponse();

        // The InstanceCreator makes Gson fill its fields into an instance that already holds the
        // original exception and the response's HTTP status.
        Gson gson = new GsonBuilder().registerTypeAdapter(CarmaBookingCutoffRESTException.class,
                new InstanceCreator<CarmaBookingCutoffRESTException>() {
                    @Override
                    public CarmaBookingCutoffRESTException createInstance(Type type) {
                        CarmaBookingCutoffRESTException error = new CarmaBookingCutoffRESTException(exception);
                        error.setStatus(response.getStatus());
                        return error;
                    }
                }).create();


        CarmaBookingCutoffRESTException e = null;
        // Any failure here, such as a missing body or malformed JSON, is logged and gives null.
        try {
            String body = IOUtils.toString(response.getBody().in(), "UTF-8");
            // An empty body gives null without parsing.
            if (body != null && !body.isEmpty()) {
                e = gson.fromJson(body, CarmaBookingCutoffRESTException.class);
                // The raw response is attached after parsing so callers can still read its status
                // and headers.
                e.setRawResponse(response);
            }
        } catch (Exception parseException) {
            ErrorHandler.logError("[ExceptionUtils] - Error parsing CarmaBookingCutoffRESTException", parseException);
            e = null;
        }

        return e;
    }

}
