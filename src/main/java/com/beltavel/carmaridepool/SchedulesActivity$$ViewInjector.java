/*
 * Binds SchedulesActivity's views from a layout source. Each required view is found by id, cast to
 * its field's type and stored on the target. The two arrow buttons and the slider overlay also get
 * listeners that call back into the activity. reset nulls the six view fields again but leaves the
 * listeners on the views. inject must run after the layout exists, since findRequiredView fails
 * for any id the source lacks.
 */
package com.beltavel.carmaridepool;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavel.carmaridepool.util.CorridorViewPager;
import com.daimajia.slider.library.SliderLayout;
import com.yalantis.phoenix.PullToRefreshView;

/**
 * A Butter Knife view injector for
 * {@link com.beltavel.carmaridepool.SchedulesActivity}.
 */
public class SchedulesActivity$$ViewInjector<T extends com.beltavel.carmaridepool.SchedulesActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field and methods bound to this id, and Butter Knife puts it in
    // the error it raises when the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.corridor_departure_pager, "field 'corridorDepartureViewPager'");
    target.corridorDepartureViewPager = finder.<CorridorViewPager>castView(view, R.id.corridor_departure_pager, "field 'corridorDepartureViewPager'");
    view = finder.findRequiredView(source, R.id.schedule_prev_corridor_imagebutton, "field 'prevPageImageButton', method 'onArrowClick', and method 'onPrevArrowLongClick'");
    target.prevPageImageButton = finder.<ImageButton>castView(view, R.id.schedule_prev_corridor_imagebutton, "field 'prevPageImageButton'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap calls onArrowClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onArrowClick(p0);
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        // Passes on the activity's result, which is always true, so Android treats the long press
        // as consumed and does not also fire the click on release.
        @Override public boolean onLongClick(View p0) {
          return target.onPrevArrowLongClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.schedule_next_corridor_imagebutton, "field 'nextPageImageButton' and method 'onArrowClick'");
    target.nextPageImageButton = finder.<ImageButton>castView(view, R.id.schedule_next_corridor_imagebutton, "field 'nextPageImageButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onArrowClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.schedule_dark_bar, "field 'darkBar'");
    // darkBar is declared as a plain View, so no cast is needed.
    target.darkBar = view;
    view = finder.findRequiredView(source, R.id.schedule_slider, "field 'scheduleSlider'");
    target.scheduleSlider = finder.<SliderLayout>castView(view, R.id.schedule_slider, "field 'scheduleSlider'");
    view = finder.findRequiredView(source, R.id.schedules_pull_to_refresh, "field 'schedulesPullToRefreshView'");
    target.schedulesPullToRefreshView = finder.<PullToRefreshView>castView(view, R.id.schedules_pull_to_refresh, "field 'schedulesPullToRefreshView'");
    // The overlay is bound only for its click handler and has no field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.schedule_slider_transparent_overlay, "method 'onSliderClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSliderClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.corridorDepartureViewPager = null;
    target.prevPageImageButton = null;
    target.nextPageImageButton = null;
    target.darkBar = null;
    target.scheduleSlider = null;
    target.schedulesPullToRefreshView = null;
  }
}
