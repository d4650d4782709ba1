/*
 * Binds a BookingConfirmationCard to its layout: inject looks up each required view by id in the
 * given source, casts it into the matching field of the target, and attaches click listeners that
 * forward to the card's handler methods. reset clears the same view fields afterwards. Views must
 * be present and of the declared type when inject runs, because every lookup goes through
 * findRequiredView and castView.
 */
package com.beltavel.carmaridepool.util.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavel.carmaridepool.R;

/**
 * The type parameter lets the same binding serve BookingConfirmationCard and any subclass, since
 * only its package-visible fields and handler methods are touched.
 */
public class BookingConfirmationCard$$ViewInjector<T extends BookingConfirmationCard> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the container field and its background click handler, so the error
    // message names both uses.
    view = finder.findRequiredView(source, R.id.booking_confirmation_container, "field 'container' and method 'onBackgroundClick'");
    target.container = (RelativeLayout) finder.castView(view, R.id.booking_confirmation_container, "field 'container'");
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so onBackgroundClick
    // does not fire twice for a double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackgroundClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.car_card, "field 'carCard'");
    target.carCard = (RelativeLayout) finder.castView(view, R.id.car_card, "field 'carCard'");
    view = finder.findRequiredView(source, R.id.next_booking, "field 'nextBooking'");
    target.nextBooking = (LinearLayout) finder.castView(view, R.id.next_booking, "field 'nextBooking'");
    view = finder.findRequiredView(source, R.id.booking_return, "field 'returnButton'");
    target.returnButton = (LinearLayout) finder.castView(view, R.id.booking_return, "field 'returnButton'");
    view = finder.findRequiredView(source, R.id.booking_button_title_return, "field 'returnButtonTitle'");
    target.returnButtonTitle = (SingleLineTextView) finder.castView(view, R.id.booking_button_title_return, "field 'returnButtonTitle'");
    view = finder.findRequiredView(source, R.id.booking_ok, "field 'okButton'");
    target.okButton = (LinearLayout) finder.castView(view, R.id.booking_ok, "field 'okButton'");
    view = finder.findRequiredView(source, R.id.booking_button_title_ok, "field 'okButtonTitle'");
    target.okButtonTitle = (SingleLineTextView) finder.castView(view, R.id.booking_button_title_ok, "field 'okButtonTitle'");
    view = finder.findRequiredView(source, R.id.booking_confirmed_title, "field 'title'");
    target.title = (SingleLineTextView) finder.castView(view, R.id.booking_confirmed_title, "field 'title'");
    // The ok and return click targets are separate ids from the booking_ok and booking_return
    // layouts stored in fields; they are only looked up to attach listeners and are not kept.
    view = finder.findRequiredView(source, R.id.booking_button_ok, "method 'onOkButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onOkButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.booking_button_return, "method 'onReturnButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onReturnButtonClick(p0);
        }
      });
  }

  /**
   * Drops only the view references set in inject; the click listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.container = null;
    target.carCard = null;
    target.nextBooking = null;
    target.returnButton = null;
    target.returnButtonTitle = null;
    target.okButton = null;
    target.okButtonTitle = null;
    target.title = null;
  }
}
