/*
 * Butter Knife injector for the intro screen: inject looks up three required views in the source
 * by id, casts them into the target's fields and attaches a debounced click listener to the logo
 * that calls onClickAppLogo; reset clears those fields again.
 */
package com.beltavel.carmaridepool;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binds the views and the app logo click listener of IntroActivity.
 */
public class IntroActivity$$ViewInjector<T extends IntroActivity> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.main_window, "field 'mainWindow'");
    target.mainWindow = finder.castView(view, R.id.main_window, "field 'mainWindow'");
    // A single lookup serves both the appLogo field and the click listener registered below.
    view = (View) finder.findRequiredView(source, R.id.app_logo, "field 'appLogo' and method 'onClickAppLogo'");
    target.appLogo = finder.castView(view, R.id.app_logo, "field 'appLogo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickAppLogo(p0
          );
        }
      });
    view = (View) finder.findRequiredView(source, R.id.slider, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.slider, "field 'viewPager'");
  }

  @Override
  public void reset(T target) {
    // Nulls the view references so the target holds none of them after reset.
    target.mainWindow = null;
    target.appLogo = null;
    target.viewPager = null;
  }
}
