/*
 * Binds the three child views of a CCSCarSlider by resource id. inject looks each one up in the
 * source as a required view and casts it to the target field's type, and reset clears the same
 * fields back to null.
 */
package com.beltavel.carmaridepool.util.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.R;

/**
 * A class calling methods to help eliminate traversing the View hierarchy in the quest of views.
 */
public class CCSCarSlider$$ViewInjector<T extends CCSCarSlider> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is paired with a cast under the same id, and the quoted field name is the label
   * used in the failure message when a view is missing or has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;

    view = finder.<View>findRequiredView(source, R.id.ccs_slider_view_pager, "field 'carsViewPager'");
    target.carsViewPager = finder.<ViewPager>castView(view, R.id.ccs_slider_view_pager, "field 'carsViewPager'");

    view = finder.<View>findRequiredView(source, R.id.ccs_slider_car_brand_list, "field 'carBrandsList'");
    target.carBrandsList = finder.<LinearLayout>castView(view, R.id.ccs_slider_car_brand_list, "field 'carBrandsList'");

    view = finder.<View>findRequiredView(source, R.id.ccs_slider_seekbar, "field 'sliderSeekBar'");
    target.sliderSeekBar = finder.<SeekBar>castView(view, R.id.ccs_slider_seekbar, "field 'sliderSeekBar'");
  }

  @Override public void reset(T target) {
    target.carsViewPager = null;
    target.carBrandsList = null;
    target.sliderSeekBar = null;
  }
}
