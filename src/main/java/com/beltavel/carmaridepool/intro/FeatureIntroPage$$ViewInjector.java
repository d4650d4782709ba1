/*
 * Binds the icon container and the four feature icons of a FeatureIntroPage. Each id is looked up
 * through the finder, which reports a missing view using the quoted field text, and is then cast
 * to the field's type. reset nulls all five fields.
 */
package com.beltavel.carmaridepool.intro;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.R;

public class FeatureIntroPage$$ViewInjector<T extends com.beltavel.carmaridepool.intro.FeatureIntroPage> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The container is bound along with the icons because FeatureIntroPage reads its width and
    // height to place the centre of the orbit.
    view = finder.findRequiredView(source, R.id.icon_container, "field 'iconContainer'");
    target.iconContainer = finder.castView(view, R.id.icon_container, "field 'iconContainer'");
    view = finder.findRequiredView(source, R.id.feature_wifi, "field 'featureWifi'");
    target.featureWifi = finder.castView(view, R.id.feature_wifi, "field 'featureWifi'");
    view = finder.findRequiredView(source, R.id.feature_gas, "field 'featureGas'");
    target.featureGas = finder.castView(view, R.id.feature_gas, "field 'featureGas'");
    view = finder.findRequiredView(source, R.id.feature_parking, "field 'featureParking'");
    target.featureParking = finder.castView(view, R.id.feature_parking, "field 'featureParking'");
    view = finder.findRequiredView(source, R.id.feature_battery, "field 'featureBattery'");
    target.featureBattery = finder.castView(view, R.id.feature_battery, "field 'featureBattery'");
  }

  @Override public void reset(T target) {
    target.iconContainer = null;
    target.featureWifi = null;
    target.featureGas = null;
    target.featureParking = null;
    target.featureBattery = null;
  }
}
