/*
 * Turns an OAuth redirect URL into a UserInfo by reading its access_token and uid parameters. Any
 * failure to parse the URL, or a missing value, ends in a CarmaRESTException with code -1 and
 * reason bad_url.
 */
package com.beltavel.carmaridepool.carmaapi;

import com.beltavel.carmaridepool.model.UserInfo;
import com.beltavel.carmaridepool.rest.CarmaRESTException;
import com.beltavel.carmaridepool.util.StringUtils;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Map;

public class RedirectURLTokenExtractor {

    // ========================================================================

    public static UserInfo parseLoginInfo(String redirectUrl) throws CarmaRESTException {
        Map<String, String> urlParameters;
        try {
            // Swapping '#' for '?' turns a fragment such as #access_token=abc&uid=42 into a query
            // that splitQuery can read. A null or unparsable URL throws inside this try and is
            // rethrown below as a CarmaRESTException.
            URL url = new URI(redirectUrl.replace('#', '?')).toURL();
            urlParameters = StringUtils.splitQuery(url);
        } catch (Exception e) {
            throw new CarmaRESTException(e, -1, "bad_url", "Unexpected redirectUrl: " + redirectUrl);
        }

        String accessToken = null;
        int uid = 0;
        for (Map.Entry<String, String> urlParameter : urlParameters.entrySet()) {
            if (urlParameter.getKey().equalsIgnoreCase("access_token")) {
                accessToken = urlParameter.getValue();
            } else if (urlParameter.getKey().equalsIgnoreCase("uid")) {
                uid = Integer.parseInt(urlParameter.getValue());
            }
        }

        // A uid of 0 counts as absent, so a redirect carrying uid=0 is rejected just like one with
        // no uid at all.
        if (null == accessToken || 0 == uid)
            throw new CarmaRESTException(new MalformedURLException(), -1, "bad_url", "Unexpected redirectUrl: " + redirectUrl);

        return new UserInfo(uid, accessToken);
    }

    // ========================================================================

}
