/*
 * Wires the views of a SignupPage to its fields and click handlers. inject looks up four required
 * views by id in source and stores the two icon views in the target's package-visible fields. It
 * then attaches a debouncing click listener to each view that passes the clicked view to the
 * matching target method. reset later clears only the two fields. ButterKnife.inject(this) in
 * SignupPage.setup is what drives inject.
 */
package com.beltavel.carmaridepool.intro;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltavel.carmaridepool.R;

public class SignupPage$$ViewInjector<T extends SignupPage> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from source; the quoted text names the
        // field and method only for that error message.
        view = finder.findRequiredView(source, R.id.signin_with_linkedin, "field 'linkedInIcon' and method 'onSignupWithLinkedInClick'");
        target.linkedInIcon = (ImageView) finder.castView(view, R.id.signin_with_linkedin, "field 'linkedInIcon'");
        // DebouncingOnClickListener ignores a click that follows too quickly after one it has just
        // handled, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onSignupWithLinkedInClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.signin_with_facebook, "field 'facebookIcon' and method 'onSignupWithFacebookClick'");
        target.facebookIcon = (ImageView) finder.castView(view, R.id.signin_with_facebook, "field 'facebookIcon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onSignupWithFacebookClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tos, "method 'onTOS'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onTOS(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.privacy_policy, "method 'onPrivacyPolicy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onPrivacyPolicy(p0);
            }
        });
    }

    /**
     * Nulls only the two stored fields; the click listeners stay attached to their views.
     */
    @Override public void reset(T target) {
        target.linkedInIcon = null;
        target.facebookIcon = null;
    }
}
