/*
 * Binds the three calendar dot image views of a ScheduleIntroPage. Each id is looked up through
 * the finder, which reports a missing view using the quoted field text, and is then cast to the
 * field's type. reset nulls all three fields.
 */
package com.beltavel.carmaridepool.intro;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.R;

public class ScheduleIntroPage$$ViewInjector<T extends com.beltavel.carmaridepool.intro.ScheduleIntroPage> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids are numbered calendar_dot_1 to calendar_dot_3 and map in order to dot1, dot2 and
    // dot3.
    view = finder.findRequiredView(source, R.id.calendar_dot_1, "field 'dot1'");
    target.dot1 = finder.castView(view, R.id.calendar_dot_1, "field 'dot1'");
    view = finder.findRequiredView(source, R.id.calendar_dot_2, "field 'dot2'");
    target.dot2 = finder.castView(view, R.id.calendar_dot_2, "field 'dot2'");
    view = finder.findRequiredView(source, R.id.calendar_dot_3, "field 'dot3'");
    target.dot3 = finder.castView(view, R.id.calendar_dot_3, "field 'dot3'");
  }

  @Override public void reset(T target) {
    target.dot1 = null;
    target.dot2 = null;
    target.dot3 = null;
  }
}
