/*
 * ButterKnife binder for SetCommuteOriginActivity. After the base binder runs, it attaches a
 * debounced click listener to the next button that calls onClickNext; it binds no extra fields, so
 * reset only delegates to the base.
 */
package com.beltavel.carmaridepool;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SetCommuteOriginActivity$$ViewInjector<T extends SetCommuteOriginActivity> extends SetCommuteBaseActivity$$ViewInjector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    view = (View) finder.findRequiredView(source, R.id.commute_next, "method 'onClickNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClickNext(p0);
        }
      });
  }

  @Override
  public void reset(T target) {
    super.reset(target);
  }
}
