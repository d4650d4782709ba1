package com.beltavel.carmaridepool.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.mime.TypedInput;

public class JSON {

    private static final Logger log = LoggerFactory.getLogger(JSON.class);

    /**
     * Reads a response body as a JSON object, for example the server's error body
     * {"errorCode": ..., "description": ...}. A missing body, or one that is not a JSON object,
     * gives an empty object, so callers only have to check the members they read.
     */
    public static JsonObject toJSON(TypedInput body) {
        JsonObject json = new JsonObject();
        if (body != null) {
            try {
                JsonElement element = new JsonParser().parse(IOUtils.toString(body.in(), "UTF-8"));
                if (element.isJsonObject()) {
                    json = element.getAsJsonObject();
                }
            } catch (IOException | JsonParseException e) {
                log.error("[JSON] - toJSON(): could not read the body: " + e);
            }
        }
        return json;
    }
}
