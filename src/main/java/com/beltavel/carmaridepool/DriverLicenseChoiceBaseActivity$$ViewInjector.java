/*
 * Wires the scan and type buttons shared by the license-choice screens to the base activity's
 * handlers through debouncing listeners. It stores no view fields, so reset has nothing to clear.
 * Subclass injectors call this inject first and then bind their own views.
 */
package com.beltavel.carmaridepool;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DriverLicenseChoiceBaseActivity$$ViewInjector<T extends DriverLicenseChoiceBaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.scanCardButton, "method 'onScanCardButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onScanCardButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.typeCardButton, "method 'onTypeCardButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onTypeCardButtonClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
  }
}
