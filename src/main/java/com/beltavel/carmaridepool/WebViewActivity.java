/*
 * Opens a web page in the app. createIntent stores the title and URL as extras. onCreate reads
 * them back, puts the title in the action bar, and builds a WebView in code as the whole content
 * view. It then attaches a client to that view before loading the URL.
 */
package com.beltavel.carmaridepool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one web page inside the app, under the given title. Links on the page open in the same
 * view.
 */
public class WebViewActivity extends CarmaActivityActionBar {

    /**
     * createIntent writes these keys and onCreate reads them, so both must keep the same string.
     */
    private static final String INTENT_EXTRA_TITLE = "INTENT_EXTRA_TITLE";
    private static final String INTENT_EXTRA_URL = "INTENT_EXTRA_URL";

    WebView webView;

    public static Intent createIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(INTENT_EXTRA_TITLE, title);
        intent.putExtra(INTENT_EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra(INTENT_EXTRA_TITLE));

        webView = new WebView(this);
        setContentView(webView);
        // A WebView with no client hands clicked links to another app, so a plain WebViewClient
        // keeps navigation here and must be set before loadUrl.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(INTENT_EXTRA_URL));
    }
}
