package com.beltavel.carmaridepool.service;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

/**
 * Reads the signed-in Facebook user's profile through the Graph API.
 */
public class FacebookService {

    /**
     * Exactly one method is called per request, on the main thread.
     */
    public interface FacebookServiceCallback {
        void onSuccess(JSONObject response);

        void onError(FacebookRequestError facebookRequestError);
    }

    /**
     * Asks /me for id, first_name, last_name and email. email is missing from the answer when the
     * user did not grant it.
     */
    public void getUserDetails(AccessToken accessToken, final FacebookServiceCallback callback) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (response.getError() != null) {
                    callback.onError(response.getError());
                } else {
                    callback.onSuccess(object);
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
