/*
 * Binds the view with id R.id.listview to HelpActivity.listView when ButterKnife.inject runs,
 * failing if the layout has no such view, and clears the field again on reset.
 */
package com.beltavel.carmaridepool;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class HelpActivity$$ViewInjector<T extends HelpActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
