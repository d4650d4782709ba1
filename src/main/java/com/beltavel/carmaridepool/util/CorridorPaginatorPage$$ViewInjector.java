/*
 * Binds the three layout views of a CorridorPaginatorPage. inject finds each view by id in the
 * source through the ButterKnife finder, casts it to the field's type and stores it in the page.
 * reset sets those fields back to null. Because each lookup uses findRequiredView, a missing id
 * makes inject fail instead of leaving a field null.
 */
package com.beltavel.carmaridepool.util;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.util.ui.SingleLineTextView;

public class CorridorPaginatorPage$$ViewInjector<T extends CorridorPaginatorPage> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the error message for a missing view.
    view = finder.findRequiredView(source, R.id.schedule_date_textview, "field 'departureStringTextView'");
    target.departureStringTextView = finder.castView(view, R.id.schedule_date_textview, "field 'departureStringTextView'");
    view = finder.findRequiredView(source, R.id.schedule_corridor_info, "field 'corridorInfoStringTextView'");
    target.corridorInfoStringTextView = finder.castView(view, R.id.schedule_corridor_info, "field 'corridorInfoStringTextView'");
    view = finder.findRequiredView(source, R.id.schedules_list_container, "field 'schedulesListLinearLayout'");
    target.schedulesListLinearLayout = finder.castView(view, R.id.schedules_list_container, "field 'schedulesListLinearLayout'");
  }

  @Override public void reset(T target) {
    target.departureStringTextView = null;
    target.corridorInfoStringTextView = null;
    target.schedulesListLinearLayout = null;
  }
}
