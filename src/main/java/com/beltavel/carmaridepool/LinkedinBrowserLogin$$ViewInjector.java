/*
 * Butter Knife injector that binds the LinkedIn login web view to the webview field and clears it
 * on reset; findRequiredView fails if the layout lacks the id.
 */
package com.beltavel.carmaridepool;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

public class LinkedinBrowserLogin$$ViewInjector<T extends LinkedinBrowserLogin> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webview'");
    target.webview = finder.castView(view, R.id.webView, "field 'webview'");
  }

  @Override public void reset(T target) {
    target.webview = null;
  }
}
