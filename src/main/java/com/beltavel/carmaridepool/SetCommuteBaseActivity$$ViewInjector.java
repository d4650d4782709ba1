/*
 * Binds the address edit text and the landing text view of a SetCommuteBaseActivity subclass, and
 * sends clicks on the address field to onClickAddress through a debounced listener. Both views are
 * required, so a layout missing either id makes inject fail. reset sets both fields to null but
 * leaves the click listener on the view.
 */
package com.beltavel.carmaridepool;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavel.carmaridepool.util.ui.ErrorHandlingEditText;

public class SetCommuteBaseActivity$$ViewInjector<T extends SetCommuteBaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address, "field 'address' and method 'onClickAddress'");
    target.address = (ErrorHandlingEditText) finder.castView(view, R.id.address, "field 'address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickAddress(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commute_setup_landing, "field 'landing'");
    target.landing = (TextView) finder.castView(view, R.id.commute_setup_landing, "field 'landing'");
  }

  @Override public void reset(T target) {
    target.address = null;
    target.landing = null;
  }
}
