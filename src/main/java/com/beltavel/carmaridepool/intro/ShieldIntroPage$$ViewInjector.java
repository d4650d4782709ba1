/*
 * Binds the two dashed icon views and the shield image view of a ShieldIntroPage. Each view is
 * looked up through the finder, which reports a missing id using the quoted field text, then cast
 * into the target field.
 */
package com.beltavel.carmaridepool.intro;

import android.view.View;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.R;

public class ShieldIntroPage$$ViewInjector<T extends com.beltavel.carmaridepool.intro.ShieldIntroPage> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names differ from their ids: linkedInIcon binds intro_linked_dashed and facebookIcon
    // binds intro_facebook_dashed. A missing id fails with the quoted description.
    view = finder.findRequiredView(source, R.id.intro_linked_dashed, "field 'linkedInIcon'");
    target.linkedInIcon = finder.castView(view, R.id.intro_linked_dashed, "field 'linkedInIcon'");
    view = finder.findRequiredView(source, R.id.intro_facebook_dashed, "field 'facebookIcon'");
    target.facebookIcon = finder.castView(view, R.id.intro_facebook_dashed, "field 'facebookIcon'");
    // The shield view is the one ShieldIntroPage moves vertically. All three are faded together.
    view = finder.findRequiredView(source, R.id.intro_shield, "field 'shield'");
    target.shield = finder.castView(view, R.id.intro_shield, "field 'shield'");
  }

  /**
   * Nulls all three fields so the page stops holding the bound views.
   */
  @Override public void reset(T target) {
    target.linkedInIcon = null;
    target.facebookIcon = null;
    target.shield = null;
  }
}
