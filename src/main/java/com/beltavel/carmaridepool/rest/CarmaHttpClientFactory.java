package com.beltavel.carmaridepool.rest;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Makes the OkHttp clients behind the app's HTTP calls. Each call is logged under this class's
 * name, which CarmaRemoteAppender keeps out of logcat in prod and passive.
 */
public enum CarmaHttpClientFactory {
    INSTANCE;

    private static final Logger log = LoggerFactory.getLogger(CarmaHttpClientFactory.class);

    /**
     * A new client on each call, so a caller may change its settings for its own use.
     */
    public OkHttpClient getNewClient() {
        OkHttpClient client = new OkHttpClient();
        client.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Only host and path are logged: queries can carry keys and card details.
                String target = request.method() + " " + request.httpUrl().host() + request.httpUrl().encodedPath();
                long start = System.currentTimeMillis();
                log.info("--> " + target);
                Response response = chain.proceed(request);
                log.info("<-- " + response.code() + " " + target + " (" + (System.currentTimeMillis() - start) + " ms)");
                return response;
            }
        });
        return client;
    }
}
