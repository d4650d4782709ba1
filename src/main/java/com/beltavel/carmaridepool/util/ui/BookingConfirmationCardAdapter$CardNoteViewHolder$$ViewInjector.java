/*
 * Binds the note card's phone text view and routes its clicks to the holder's onPhoneClick. The
 * click goes through a debouncing listener, so taps in quick succession lead to a single call.
 * reset only clears the field and leaves the listener on the view.
 */
package com.beltavel.carmaridepool.util.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavel.carmaridepool.R;

public class BookingConfirmationCardAdapter$CardNoteViewHolder$$ViewInjector<T extends BookingConfirmationCardAdapter.CardNoteViewHolder> implements ButterKnife.Injector<T> {
  @Override public void reset(T target) {
    target.phone = null;
  }

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.booking_value_phone_number, "field 'phone' and method 'onPhoneClick'");
    target.phone = finder.castView(view, R.id.booking_value_phone_number, "field 'phone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onPhoneClick(view);
        }
      });
  }
}
