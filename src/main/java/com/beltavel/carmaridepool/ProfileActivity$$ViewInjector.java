/*
 * Binds ProfileActivity's four view fields and two click handlers from its layout by id. Each
 * lookup is required, so a layout missing any of these ids fails with the quoted field or method
 * description. castView then casts the found view to the field's type. reset nulls the same four
 * fields.
 */
package com.beltavel.carmaridepool;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ProfileActivity$$ViewInjector<T extends ProfileActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'");
    target.userAvatar = finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
    view = (View) finder.findRequiredView(source, R.id.full_name, "field 'fullName'");
    target.fullName = finder.castView(view, R.id.full_name, "field 'fullName'");
    view = (View) finder.findRequiredView(source, R.id.current_employment, "field 'currentEmployment'");
    target.currentEmployment = finder.castView(view, R.id.current_employment, "field 'currentEmployment'");
    // The verifications view is both stored in a field and given a click listener, so its
    // description names both the field and the method.
    view = (View) finder.findRequiredView(source, R.id.verifications, "field 'verifications' and method 'onVerificationsClick'");
    target.verifications = finder.castView(view, R.id.verifications, "field 'verifications'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onVerificationsClick(p0);
      }
    });
    // The logout view only gets a listener; it is not stored in a field.
    view = (View) finder.findRequiredView(source, R.id.logout, "method 'onLogoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onLogoutClick(p0);
      }
    });
  }

  /**
   * Listeners set in inject stay on the views; only the fields are cleared.
   */
  @Override public void reset(T target) {
    target.userAvatar = null;
    target.fullName = null;
    target.currentEmployment = null;
    target.verifications = null;
  }
}
