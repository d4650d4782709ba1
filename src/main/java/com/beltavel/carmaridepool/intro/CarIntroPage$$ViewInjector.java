/*
 * Binds the front and back wheel image views of a CarIntroPage. inject looks up each id through
 * the finder, which reports a missing view using the quoted field text, and casts the view into
 * the target field.
 */
package com.beltavel.carmaridepool.intro;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.R;

public class CarIntroPage$$ViewInjector<T extends com.beltavel.carmaridepool.intro.CarIntroPage> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.front_wheel, "field 'frontWheel'");
    target.frontWheel = finder.castView(view, R.id.front_wheel, "field 'frontWheel'");
    view = finder.findRequiredView(source, R.id.back_wheel, "field 'backWheel'");
    target.backWheel = finder.castView(view, R.id.back_wheel, "field 'backWheel'");
  }

  /**
   * Nulls both wheel fields so the page no longer holds the bound views once it is unbound.
   */
  @Override public void reset(T target) {
    target.frontWheel = null;
    target.backWheel = null;
  }
}
