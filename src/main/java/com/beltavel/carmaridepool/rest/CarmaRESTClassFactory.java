package com.beltavel.carmaridepool.rest;

import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.Environment;
import com.beltavel.carmaridepool.util.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.okhttp.OkHttpClient;

import javax.inject.Inject;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * Builds the Retrofit adapters for the Carma server, the Denali server and outside hosts. All of
 * them exchange JSON through Gson, and all turn a failed call into a CarmaRESTException whose
 * cause is the RetrofitError.
 */
public class CarmaRESTClassFactory {

    @Inject
    Environment environment;

    @Inject
    CurrentUserService currentUserService;

    public CarmaRESTClassFactory() {
        IOCProvider.getInstance().inject(this);
    }

    /**
     * The Carma server's adapter. Each request carries the signed-in user's access token as a
     * bearer token, read when the request is made, so one adapter serves every login in turn.
     * Redirects are not followed: the login endpoints answer with a 302 whose Location holds the
     * new token, and the callers read it from the resulting CarmaRESTException.
     */
    public RestAdapter getNewCarmaRestAdapter() {
        OkHttpClient client = CarmaHttpClientFactory.INSTANCE.getNewClient();
        client.setFollowRedirects(false);
        return newBuilder(environment.getServerEndpoint(), client)
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        String accessToken = currentUserService.getCarmaAccessToken();
                        if (accessToken != null && !accessToken.isEmpty()) {
                            request.addHeader("Authorization", "Bearer " + accessToken);
                        }
                    }
                })
                .build();
    }

    /**
     * An adapter for an outside host. It adds no credentials; the callers pass their own.
     */
    public RestAdapter getNewUnauthenticatedRestAdapter(String endpoint) {
        return newBuilder(endpoint, CarmaHttpClientFactory.INSTANCE.getNewClient()).build();
    }

    /**
     * The Denali server's adapter, sending contentType as the Content-Type of every request.
     */
    public RestAdapter getNewDenaliRestAdapter(final String contentType) {
        return newBuilder(environment.getDenaliServerEndpoint(), CarmaHttpClientFactory.INSTANCE.getNewClient())
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader("Content-Type", contentType);
                    }
                })
                .build();
    }

    private RestAdapter.Builder newBuilder(String endpoint, OkHttpClient client) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(new OkClient(client))
                .setConverter(new GsonConverter(new Gson()))
                .setErrorHandler(new CarmaErrorHandler());
    }

    /**
     * Keeps the RetrofitError as the cause, which ExceptionUtils.isNetworkError looks for. When the
     * server answered, the exception also gets its status, the "errorCode" and "description" of
     * the JSON error body, and the response itself.
     */
    private static class CarmaErrorHandler implements ErrorHandler {
        @Override
        public Throwable handleError(RetrofitError cause) {
            Response response = cause.getResponse();
            if (response == null) {
                return new CarmaRESTException(cause);
            }
            JsonObject body = JSON.toJSON(response.getBody());
            CarmaRESTException exception = new CarmaRESTException(cause, response.getStatus(),
                    getString(body, "errorCode"), getString(body, "description"));
            exception.setRawResponse(response);
            return exception;
        }

        private static String getString(JsonObject body, String name) {
            JsonElement element = body.get(name);
            return (element != null && element.isJsonPrimitive()) ? element.getAsString() : null;
        }
    }
}
