/*
 * Wires the scan and type card buttons in a PaymentsBaseActivity layout to the activity's click
 * handlers, looking each view up by id and failing with the quoted description if a required view
 * is absent.
 */
package com.beltavel.carmaridepool;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PaymentsBaseActivity$$ViewInjector<T extends PaymentsBaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.scanCardButton, "method 'onScanCardButtonClick'");
    // The debouncing listener drops clicks that arrive in rapid succession before forwarding to
    // the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onScanCardButtonClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.typeCardButton, "method 'onTypeCardButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTypeCardButtonClick(p0);
      }
    });
  }

  /**
   * Nothing to clear: inject attached listeners only and assigned no fields.
   */
  @Override public void reset(T target) {
  }
}
