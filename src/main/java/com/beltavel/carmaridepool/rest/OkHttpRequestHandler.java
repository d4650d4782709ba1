package com.beltavel.carmaridepool.rest;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;

import se.walkercrou.places.RequestHandler;

/**
 * Runs the Google Places library's requests over OkHttp. As in the library's own handler, any
 * failure is thrown as an IOException whose cause is the original error, so a missing connection
 * shows as an IOException caused by an UnknownHostException, which ErrorHandler looks for.
 */
public class OkHttpRequestHandler implements RequestHandler {

    private final OkHttpClient client = CarmaHttpClientFactory.INSTANCE.getNewClient();
    private String characterEncoding = "UTF-8";

    @Override
    public String getCharacterEncoding() {
        return characterEncoding;
    }

    @Override
    public void setCharacterEncoding(String characterEncoding) {
        this.characterEncoding = characterEncoding;
    }

    @Override
    public InputStream getInputStream(String url) throws IOException {
        try {
            return client.newCall(new Request.Builder().url(url).build()).execute().body().byteStream();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public String get(String url) throws IOException {
        try {
            return execute(new Request.Builder().url(url).build());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public String post(HttpPost data) throws IOException {
        try {
            Request.Builder request = new Request.Builder().url(data.getURI().toString());
            for (Header header : data.getAllHeaders()) {
                request.addHeader(header.getName(), header.getValue());
            }
            HttpEntity entity = data.getEntity();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            MediaType mediaType = null;
            if (entity != null) {
                entity.writeTo(content);
                if (entity.getContentType() != null) {
                    mediaType = MediaType.parse(entity.getContentType().getValue());
                }
            }
            return execute(request.post(RequestBody.create(mediaType, content.toByteArray())).build());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * The body as text, trimmed; null when it is empty.
     */
    private String execute(Request request) throws IOException {
        String body = new String(client.newCall(request).execute().body().bytes(), characterEncoding).trim();
        return body.isEmpty() ? null : body;
    }
}
