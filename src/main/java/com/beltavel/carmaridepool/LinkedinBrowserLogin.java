/*
 * Runs a LinkedIn OAuth 2 authorization flow inside an embedded WebView and hands the
 * authorization code back to the calling activity. onCreate reads the API key and redirect URL
 * from the manifest meta-data, builds the authorize URL with a random state value and loads it.
 * WebClient watches each page start: a URL beginning with the redirect URL is parsed, and when its
 * state matches the stored one and a code is present, the code goes into the result intent under
 * LINKEDIN_OAUTH_TOKEN_KEY with RESULT_OK. The state and redirect fields are set before the first
 * load because the client reads them on every page.
 */
package com.beltavel.carmaridepool;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.util.ui.ErrorHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LinkedinBrowserLogin extends CarmaActivityActionBar {
    private static final Logger log = LoggerFactory.getLogger(LinkedinBrowserLogin.class);

    public static String LINKEDIN_OAUTH_TOKEN_KEY = "oAuthTokenKey";
    /**
     * RESULT_FIRST_USER is the first value Android leaves for app-defined codes; here it serves
     * callers as the request code for this screen.
     */
    public static int LINKEDIN_BROWSER_LOGIN = RESULT_FIRST_USER;

    // Bound by LinkedinBrowserLogin$$ViewInjector
    WebView webview;

    private String LINKEDIN_OAUTH_URL = "https://www.linkedin.com/uas/oauth2/authorization";
    private String RANDOM_ALGORITHM = "SHA1PRNG";

    private String linkedInLoginState;
    private String redirectionUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_linkedin_browser_login);
        ButterKnife.inject(this);

        initWebview();
        openOAuthLinkedInUrl();
    }

    private void initWebview() {
        // JavaScript serves the LinkedIn page and also the init call made on the offline page in
        // onReceivedError.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebClient());
    }

    protected String getLinkedInLoginState() {
        return linkedInLoginState;
    }

    protected void setLinkedInLoginState(String linkedInLoginState) {
        this.linkedInLoginState = linkedInLoginState;
    }

    protected String getRedirectionUrl() {
        return redirectionUrl;
    }

    protected void setRedirectionUrl(String redirectionUrl) {
        this.redirectionUrl = redirectionUrl;
    }

    private void openOAuthLinkedInUrl() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // A missing key yields null, which the checks below turn into an error; if the app has
            // no meta-data at all, metaData is null and the exception falls to the last catch.
            String apiKey = appInfo.metaData.getString("linkedin.api.key");
            String linkedInRedirectionUrl = appInfo.metaData.getString("linkedin.redirection.url");

            if (apiKey == null) {
                // A plain Exception here lands in the final catch-all, which still shows the error
                // to the user.
                throw new Exception("LinkedIn api key is null");
            }

            if (linkedInRedirectionUrl == null) {
                throw new Exception("LinkedIn redirection url is null");
            }

            setRedirectionUrl(linkedInRedirectionUrl);

            SecureRandom sr = SecureRandom.getInstance(RANDOM_ALGORITHM);
            // The state is a random long written as decimal text; onPageStarted accepts a redirect
            // only when it carries this same value.
            setLinkedInLoginState("" + sr.nextLong());
            // Only the redirect URI is URL-encoded; the API key and the numeric state go in as
            // they are.
            String url = LINKEDIN_OAUTH_URL + "?response_type=code"
                    + "&client_id=" + apiKey
                    + "&redirect_uri=" + URLEncoder.encode(getRedirectionUrl(), "UTF-8")
                    + "&state=" + getLinkedInLoginState();
            webview.loadUrl(url);
        } catch (PackageManager.NameNotFoundException e) {
            ErrorHandler.logError("[LinkedInBrowserLogin] - Failed to load meta-data, NameNotFound", e);
            reportError();
        } catch (UnsupportedEncodingException e) {
            ErrorHandler.logError("[LinkedInBrowserLogin] - Failed to encode LinkedIn redirection url", e);
            reportError();
        } catch (NoSuchAlgorithmException e) {
            ErrorHandler.logError("[LinkedInBrowserLogin] - Failed to generate random state", e);
            reportError();
        } catch (Exception e) {
            ErrorHandler.logError("[LinkedInBrowserLogin] - Failed to get meta data", e);
            reportError();
        }
    }

    private void reportError() {
        ErrorHandler.handleError(this, R.string.signup_error_default);
    }

    private class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every URL itself, so the redirect URL also
            // reaches onPageStarted.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Prefix match, so the redirect URL with any query string appended counts as the
            // redirect.
            if (url.startsWith(getRedirectionUrl())) {
                Uri uri = Uri.parse(url);
                String state = uri.getQueryParameter("state");
                String code = uri.getQueryParameter("code");
                // The code is returned only when the state matches and the redirect carries a
                // code parameter.
                if (state != null && state.equals(getLinkedInLoginState()) && code != null) {
                    Intent intent = new Intent();
                    intent.putExtra(LINKEDIN_OAUTH_TOKEN_KEY, code);
                    setResult(RESULT_OK, intent);
                    // Finishing returns control to the caller, which reads the code from the
                    // intent extra.
                    finish();
                } else {
                    // Show errors returned by LinkedIn to the user and close the screen.
                    String error = uri.getQueryParameter("error");
                    String errorDescription = uri.getQueryParameter("error_description");
                    if (error != null && errorDescription != null){
                        ErrorHandler.logError("[LinkedinBrowserLogin] - onPageStarted(), " + error + ": " + errorDescription);
                        // The error value server_error selects its own message resource; either
                        // way the description fills the string's placeholder, and the Runnable
                        // passed along finishes the activity.
                        ErrorHandler.handleError(LinkedinBrowserLogin.this, String.format(getString((error.equals("server_error") ? R.string.linkedin_server_error : R.string.linkedin_error)), errorDescription), new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }else {
                        // A redirect with neither a valid code nor an error pair is loaded like
                        // any other page.
                        super.onPageStarted(view, url, favicon);
                    }
                }
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (failingUrl.startsWith(getRedirectionUrl())) {
                // A failed load of the redirect URL is replaced by a blank page; any code it
                // carried was already read in onPageStarted.
                view.loadUrl("about:blank");
            } else {
                // Replacing the client drops WebClient, so redirects are no longer handled in this
                // view from then on. Once the bundled offline page finishes loading, its init
                // function gets the localized title and message.
                view.setWebViewClient(new WebViewClient() {
                                          @Override
                                          public void onPageFinished(WebView view, String url) {
                                              String javascript = "javascript:init(\"" +
                                                      getString(R.string.error_webview_offline_title) + "\",\"" +
                                                      getString(R.string.error_webview_offline) +
                                                      "\")";
                                              view.loadUrl(javascript);
                                          }
                                      }
                );
                view.loadUrl("file:///android_asset/no_internet/no_internet.html");
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
