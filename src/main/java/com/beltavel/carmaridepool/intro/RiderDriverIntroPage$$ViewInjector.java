/*
 * Binds the seat and steering wheel image views and the title text view of a RiderDriverIntroPage.
 * Each id is looked up through the finder, which reports a missing view using the quoted field
 * text, and is then cast to the field's type. reset nulls all three fields.
 */
package com.beltavel.carmaridepool.intro;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.R;

public class RiderDriverIntroPage$$ViewInjector<T extends com.beltavel.carmaridepool.intro.RiderDriverIntroPage> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.seat, "field 'seat'");
    target.seat = finder.castView(view, R.id.seat, "field 'seat'");
    view = finder.findRequiredView(source, R.id.steering_wheel, "field 'steeringWheel'");
    target.steeringWheel = finder.castView(view, R.id.steering_wheel, "field 'steeringWheel'");
    // The title is bound because the page measures the space above it from its top edge.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void reset(T target) {
    target.seat = null;
    target.steeringWheel = null;
    target.title = null;
  }
}
