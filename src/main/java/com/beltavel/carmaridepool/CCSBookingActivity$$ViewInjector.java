/*
 * Connects the booking activity to its layout through ButterKnife's Finder. inject looks up four
 * required views and stores them in the activity's fields, then attaches click listeners that
 * forward to the activity's handlers. reset clears the four view fields but leaves the listeners
 * on the views.
 */
package com.beltavel.carmaridepool;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CCSBookingActivity$$ViewInjector<T extends com.beltavel.carmaridepool.CCSBookingActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent from source, stopping
    // inject before any later view is bound.
    view = finder.findRequiredView(source, R.id.ccsbooking_pod_name_textview, "field 'podNameTextView'");
    // castView converts the view to the field's declared type and reports the description if the
    // view is of another type.
    target.podNameTextView = finder.castView(view, R.id.ccsbooking_pod_name_textview, "field 'podNameTextView'");
    view = finder.findRequiredView(source, R.id.ccsbooking_car_slider, "field 'carSlider'");
    target.carSlider = finder.castView(view, R.id.ccsbooking_car_slider, "field 'carSlider'");
    view = finder.findRequiredView(source, R.id.ccsbooking_pick_up_date_textview, "field 'pickupDateTextView'");
    target.pickupDateTextView = finder.castView(view, R.id.ccsbooking_pick_up_date_textview, "field 'pickupDateTextView'");
    view = finder.findRequiredView(source, R.id.ccsbooking_return_date_textview, "field 'returnDateTextView'");
    target.returnDateTextView = finder.castView(view, R.id.ccsbooking_return_date_textview, "field 'returnDateTextView'");
    // Both date buttons call the same onDateClick, which tells them apart by the id of the view
    // passed as p0.
    view = finder.findRequiredView(source, R.id.ccsbooking_pick_up_button, "method 'onDateClick'");
    // The debouncing listener ignores a click that arrives while a previous one is still being
    // handled, so a quick double tap does not open two pickers or send two bookings.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            android.view.View p0
          ) {
            target.onDateClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.ccsbooking_return_button, "method 'onDateClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            android.view.View p0
          ) {
            target.onDateClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.ccsbooking_book_now_button, "method 'onBookNowClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            android.view.View p0
          ) {
            target.onBookNowClick(p0);
          }
        });
  }

  /**
   * Only fields are cleared; click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.podNameTextView = null;
    target.carSlider = null;
    target.pickupDateTextView = null;
    target.returnDateTextView = null;
  }
}
