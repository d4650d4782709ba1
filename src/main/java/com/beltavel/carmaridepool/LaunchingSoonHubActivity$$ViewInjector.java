/*
 * Butter Knife injector that binds the hub activity's image slider and body text view from the
 * layout and wires the email button to onEmailUsClick. inject must run after the content view is
 * set, since findRequiredView fails when an id is missing; reset clears the two view fields but
 * leaves the click listener attached.
 */
package com.beltavel.carmaridepool;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daimajia.slider.library.SliderLayout;

public class LaunchingSoonHubActivity$$ViewInjector<T extends LaunchingSoonHubActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.launching_soon_slider, "field 'launchingSoonSlider'");
    target.launchingSoonSlider = finder.castView(view, R.id.launching_soon_slider, "field 'launchingSoonSlider'");
    view = finder.findRequiredView(source, R.id.launching_soon_body, "field 'launchingSoonTextView'");
    target.launchingSoonTextView = finder.castView(view, R.id.launching_soon_body, "field 'launchingSoonTextView'");
    view = finder.findRequiredView(source, R.id.launching_soon_email_button, "method 'onEmailUsClick'");
    // DebouncingOnClickListener ignores taps that come in quick succession, so a double tap gives
    // one onEmailUsClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEmailUsClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.launchingSoonSlider = null;
    target.launchingSoonTextView = null;
  }
}
