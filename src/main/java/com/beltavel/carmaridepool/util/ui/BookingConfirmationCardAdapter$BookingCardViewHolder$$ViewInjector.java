/*
 * Binds the booking card holder's fields to views found by id in the card layout, and clears them
 * again. inject walks the fields in a fixed order and reuses one local to carry each found view
 * into a typed cast. reset sets every field that inject assigns back to null, so the holder keeps
 * no view references. Ten views are required and five are optional, matching the holder's optional
 * fields.
 */
package com.beltavel.carmaridepool.util.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.R;

public class BookingConfirmationCardAdapter$BookingCardViewHolder$$ViewInjector<T extends BookingConfirmationCardAdapter.BookingCardViewHolder> implements ButterKnife.Injector<T> {
  @Override public void reset(T target) {
    target.departureTime = null;
    target.departureDate = null;
    target.departureAddressSubTitle = null;
    target.departureAddress = null;
    target.arrivalAddressSubTitle = null;
    target.arrivalAddress = null;
    target.tripLayout = null;
    target.tripCost = null;
    target.tripCostTitle = null;
    target.carImageView = null;
    target.carImageLayout = null;
    target.card = null;
    target.bookReturnLayout = null;
    target.okLayout = null;
    target.cancelBookingTextView = null;
  }

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with the quoted field description when the id is absent. Every
    // layout the adapter inflates for booking cards must therefore contain all ten of these ids.
    view = finder.findRequiredView(source, R.id.departure_time, "field 'departureTime'");
    target.departureTime = finder.castView(view, R.id.departure_time, "field 'departureTime'");
    view = finder.findRequiredView(source, R.id.departure_date, "field 'departureDate'");
    target.departureDate = finder.castView(view, R.id.departure_date, "field 'departureDate'");
    view = finder.findRequiredView(source, R.id.booking_subtitle_origin, "field 'departureAddressSubTitle'");
    target.departureAddressSubTitle = finder.castView(view, R.id.booking_subtitle_origin, "field 'departureAddressSubTitle'");
    view = finder.findRequiredView(source, R.id.booking_value_origin, "field 'departureAddress'");
    target.departureAddress = finder.castView(view, R.id.booking_value_origin, "field 'departureAddress'");
    view = finder.findRequiredView(source, R.id.booking_subtitle_destination, "field 'arrivalAddressSubTitle'");
    target.arrivalAddressSubTitle = finder.castView(view, R.id.booking_subtitle_destination, "field 'arrivalAddressSubTitle'");
    view = finder.findRequiredView(source, R.id.booking_value_destination, "field 'arrivalAddress'");
    target.arrivalAddress = finder.castView(view, R.id.booking_value_destination, "field 'arrivalAddress'");
    view = finder.findRequiredView(source, R.id.booking_value_triprow, "field 'tripLayout'");
    target.tripLayout = finder.castView(view, R.id.booking_value_triprow, "field 'tripLayout'");
    view = finder.findRequiredView(source, R.id.booking_value_tripcost, "field 'tripCost'");
    target.tripCost = finder.castView(view, R.id.booking_value_tripcost, "field 'tripCost'");
    view = finder.findRequiredView(source, R.id.booking_title_tripcost, "field 'tripCostTitle'");
    target.tripCostTitle = finder.castView(view, R.id.booking_title_tripcost, "field 'tripCostTitle'");
    view = finder.findRequiredView(source, R.id.carImageView, "field 'carImageView'");
    target.carImageView = finder.castView(view, R.id.carImageView, "field 'carImageView'");
    // Optional lookups pass no description and may yield null. carImageLayout is stored as a plain
    // View, so it needs no cast. The adapter null-checks all five optional fields before using
    // them.
    view = finder.findOptionalView(source, R.id.carImageLayout, null);
    target.carImageLayout = view;
    view = finder.findOptionalView(source, R.id.car_card, null);
    // castView is still applied to a possibly null view, so a missing view leaves the field null.
    target.card = finder.castView(view, R.id.car_card, "field 'card'");
    view = finder.findOptionalView(source, R.id.booking_return, null);
    target.bookReturnLayout = finder.castView(view, R.id.booking_return, "field 'bookReturnLayout'");
    view = finder.findOptionalView(source, R.id.booking_ok, null);
    target.okLayout = finder.castView(view, R.id.booking_ok, "field 'okLayout'");
    view = finder.findOptionalView(source, R.id.booking_cancel_button, null);
    target.cancelBookingTextView = finder.castView(view, R.id.booking_cancel_button, "field 'cancelBookingTextView'");
  }
}
