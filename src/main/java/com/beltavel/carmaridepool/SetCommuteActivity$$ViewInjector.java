/*
 * Sends clicks on the R.id.set_commute_next view to target.onNext through
 * DebouncingOnClickListener, which ignores clicks that follow one another too closely, so a double
 * tap calls onNext once. reset has no fields to clear.
 */
package com.beltavel.carmaridepool;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SetCommuteActivity$$ViewInjector<T extends SetCommuteActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.set_commute_next, "method 'onNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onNext(p0);
      }
    });
  }

  @Override public void reset(T target) {
  }
}
