/*
 * Wires the add-license button and the skip text of SignupDriverLicenseChoiceActivity to their
 * handlers, after the parent injector binds its own views. Each click goes through a debouncing
 * listener, and findRequiredView is given a description of the bound method.
 */
package com.beltavel.carmaridepool;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binds the click listeners of SignupDriverLicenseChoiceActivity
 */
public class SignupDriverLicenseChoiceActivity$$ViewInjector<T extends com.beltavel.carmaridepool.SignupDriverLicenseChoiceActivity> extends com.beltavel.carmaridepool.DriverLicenseChoiceBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.signup_license_add_button, "method 'onAddDriverLicenseClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAddDriverLicenseClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.signup_license_skip_textview, "method 'onSkipClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The skip handler takes no arguments, so the clicked view is dropped.
          target.onSkipClick(
          );
        }
      });
  }
  @Override public void reset(T target) {
    // Only the parent's reset is needed, since no fields are assigned here.
    super.reset(target);

  }
}
