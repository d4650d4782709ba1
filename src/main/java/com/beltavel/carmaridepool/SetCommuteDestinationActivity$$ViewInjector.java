/*
 * ButterKnife view binder for SetCommuteDestinationActivity. inject first runs the base binder,
 * then binds the next-step title view and wires the finish button to onClickFinish; reset clears
 * that field binding.
 */
package com.beltavel.carmaridepool;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavel.carmaridepool.util.ui.SingleLineTextView;

public class SetCommuteDestinationActivity$$ViewInjector<T extends SetCommuteDestinationActivity> extends SetCommuteBaseActivity$$ViewInjector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    // findRequiredView throws if the id is absent from the layout; the quoted text names the field
    // in that error.
    view = (View) finder.findRequiredView(source, R.id.booking_button_title_share, "field 'nextTitle'");
    target.nextTitle = finder.castView(view, R.id.booking_button_title_share, "field 'nextTitle'");
    view = (View) finder.findRequiredView(source, R.id.commute_finish, "method 'onClickFinish'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap does not call onClickFinish twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClickFinish(p0);
        }
      });
  }

  @Override
  public void reset(T target) {
    super.reset(target);
    // Only the view reference is cleared after the base reset; the click listener set in inject
    // stays on the view.
    target.nextTitle = null;
  }
}
