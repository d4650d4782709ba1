/*
 * Binds the activity's listView field to the R.id.listview view found in the given source, and
 * fails inject if that view is missing. reset sets the field back to null.
 */
package com.beltavel.carmaridepool;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class SearchableAddressActivity$$ViewInjector<T extends SearchableAddressActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
