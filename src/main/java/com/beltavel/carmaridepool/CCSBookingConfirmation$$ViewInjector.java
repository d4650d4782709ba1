/*
 * Binds each view field of a CCSBookingConfirmation to the view with the matching id under the
 * given source, and routes taps on the OK button to the target's onOkButtonClick.
 * ButterKnife.inject calls inject, and reset sets the same nine fields back to null. Every lookup
 * is a required one, so if the layout lacks any of these ids, inject throws instead of leaving a
 * field null.
 */
package com.beltavel.carmaridepool;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CCSBookingConfirmation$$ViewInjector<T extends CCSBookingConfirmation> implements ButterKnife.Injector<T> {
  /**
   * Each id is looked up and then cast to the field's declared type, so a view of the wrong class
   * in the layout also fails here. The quoted descriptions only serve to name the field in that
   * failure message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ccsbooking_confirmation_root, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.ccsbooking_confirmation_root, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.ccsbooking_confirmed_title, "field 'confirmTitle'");
    target.confirmTitle = finder.castView(view, R.id.ccsbooking_confirmed_title, "field 'confirmTitle'");
    view = finder.findRequiredView(source, R.id.ccsbooking_confirmation_data_box, "field 'cardContainer'");
    target.cardContainer = finder.castView(view, R.id.ccsbooking_confirmation_data_box, "field 'cardContainer'");
    view = finder.findRequiredView(source, R.id.ccsbooking_confirmation_pickup_time, "field 'pickupTimeTextView'");
    target.pickupTimeTextView = finder.castView(view, R.id.ccsbooking_confirmation_pickup_time, "field 'pickupTimeTextView'");
    view = finder.findRequiredView(source, R.id.ccsbooking_confirmation_return_time, "field 'returnTimeTextView'");
    target.returnTimeTextView = finder.castView(view, R.id.ccsbooking_confirmation_return_time, "field 'returnTimeTextView'");
    view = finder.findRequiredView(source, R.id.ccsbooking_confirmation_location, "field 'locationTextView'");
    target.locationTextView = finder.castView(view, R.id.ccsbooking_confirmation_location, "field 'locationTextView'");
    view = finder.findRequiredView(source, R.id.ccsbooking_confirmation_estimate, "field 'estimateTextView'");
    target.estimateTextView = finder.castView(view, R.id.ccsbooking_confirmation_estimate, "field 'estimateTextView'");
    view = finder.findRequiredView(source, R.id.ccsbooking_confirmation_car_type, "field 'carTypeTextView'");
    target.carTypeTextView = finder.castView(view, R.id.ccsbooking_confirmation_car_type, "field 'carTypeTextView'");
    // A single lookup serves both the field and the click binding, which is why its description
    // names both.
    view = finder.findRequiredView(source, R.id.ccsbooking_confirmation_button, "field 'okButton' and method 'onOkButtonClick'");
    target.okButton = finder.castView(view, R.id.ccsbooking_confirmation_button, "field 'okButton'");
    // The debouncing listener filters rapid repeat taps, so quick double taps don't start the exit
    // animation twice in a row.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onOkButtonClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared here; the click listener set in inject stays on the button.
   */
  @Override public void reset(T target) {
    target.rootView = null;
    target.confirmTitle = null;
    target.cardContainer = null;
    target.pickupTimeTextView = null;
    target.returnTimeTextView = null;
    target.locationTextView = null;
    target.estimateTextView = null;
    target.carTypeTextView = null;
    target.okButton = null;
  }
}
