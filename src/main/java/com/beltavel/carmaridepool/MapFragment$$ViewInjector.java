/*
 * Binds MapFragment's view fields and click handlers to the views of an inflated layout, and
 * clears those fields again. inject looks up each id in source through the finder, which raises an
 * error when a required view is absent. Where a field is narrower than View, it casts the view to
 * the field's type. It also wires debounced click listeners that call back into the fragment.
 * reset nulls the twelve view fields and leaves the listeners on the views themselves.
 */
package com.beltavel.carmaridepool;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavel.carmaridepool.util.ui.MapTabLayout;
import com.beltavel.carmaridepool.util.ui.SingleLineTextView;

public class MapFragment$$ViewInjector<T extends MapFragment> implements ButterKnife.Injector<T> {
  /**
   * source is what the finder searches, here the fragment's inflated view; the quoted strings only
   * describe the binding in the error raised when an id is missing or of the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.map_tab_layout, "field 'tabLayout'");
    // One lookup serves both the congratulations field and the onClickTopPanel handler, so the
    // same view feeds the cast and the listener.
    view = finder.findRequiredView(source, R.id.congratulations, "field 'congratulations' and method 'onClickTopPanel'");
    target.congratulations = finder.castView(view, R.id.congratulations, "field 'congratulations'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a rapid
    // double tap fires doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickTopPanel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.congrats_driver_test, "field 'congratsDriverTest'");
    target.congratsDriverTest = finder.castView(view, R.id.congrats_driver_test, "field 'congratsDriverTest'");
    view = finder.findRequiredView(source, R.id.next_booking, "field 'nextBookingSection'");
    target.nextBookingSection = finder.castView(view, R.id.next_booking, "field 'nextBookingSection'");
    view = finder.findRequiredView(source, R.id.following_booking, "field 'followingBookingSection'");
    // followingBookingSection is declared as plain View, so no cast is needed; keyFob and
    // keyFobBackground below are handled the same way.
    target.followingBookingSection = view;
    view = finder.findRequiredView(source, R.id.schedule_time, "field 'nextBookingScheduleTime'");
    target.nextBookingScheduleTime = finder.castView(view, R.id.schedule_time, "field 'nextBookingScheduleTime'");
    view = finder.findRequiredView(source, R.id.schedule_date, "field 'nextBookingScheduleDate'");
    target.nextBookingScheduleDate = finder.castView(view, R.id.schedule_date, "field 'nextBookingScheduleDate'");
    view = finder.findRequiredView(source, R.id.car, "field 'nextBookingScheduleCar'");
    target.nextBookingScheduleCar = finder.castView(view, R.id.car, "field 'nextBookingScheduleCar'");
    view = finder.findRequiredView(source, R.id.root_map_view, "field 'rootContainer'");
    target.rootContainer = finder.castView(view, R.id.root_map_view, "field 'rootContainer'");
    view = finder.findRequiredView(source, R.id.menu, "field 'menu' and method 'onClickMenu'");
    target.menu = finder.castView(view, R.id.menu, "field 'menu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // onClickMenu takes no arguments, so the clicked view p0 is dropped here, unlike
        // onClickTopPanel and onClickNextBooking, which receive it.
        target.onClickMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.keyfob, "field 'keyFob' and method 'onFobClick'");
    target.keyFob = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onFobClick();
      }
    });
    view = finder.findRequiredView(source, R.id.keyfob_background, "field 'keyFobBackground' and method 'onFobBackgroundClick'");
    target.keyFobBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onFobBackgroundClick();
      }
    });
    // next_booking_button, lock and unlock have no field in the fragment; they are looked up only
    // to attach their click handlers.
    view = finder.findRequiredView(source, R.id.next_booking_button, "method 'onClickNextBooking'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickNextBooking(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lock, "method 'onLock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onLock();
      }
    });
    view = finder.findRequiredView(source, R.id.unlock, "method 'onUnlock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onUnlock();
      }
    });
  }

  /**
   * Only fields are cleared; the click listeners stay attached to the views and still hold the
   * target.
   */
  @Override public void reset(T target) {
    target.tabLayout = null;
    target.congratulations = null;
    target.congratsDriverTest = null;
    target.nextBookingSection = null;
    target.followingBookingSection = null;
    target.nextBookingScheduleTime = null;
    target.nextBookingScheduleDate = null;
    target.nextBookingScheduleCar = null;
    target.rootContainer = null;
    target.menu = null;
    target.keyFob = null;
    target.keyFobBackground = null;
  }
}
