/*
 * Binds the about screen's views and click handlers to an AboutActivity. inject finds each
 * required view in the source by resource id, stores the cast view into the activity's
 * package-visible field, and attaches a DebouncingOnClickListener that forwards the click to the
 * matching activity method. reset clears those field references again. The activity's fields and
 * handlers are assigned and called directly from here, so they must not be made private.
 */
package com.beltavel.carmaridepool;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AboutActivity$$ViewInjector<T extends AboutActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and method bound to this id, and ButterKnife puts
        // it in the error it raises when the layout has no such view. This is why a missing view
        // fails loudly instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.about_icon, "field 'aboutIcon' and method 'onAboutIconClick'");
        target.aboutIcon = (ImageView) finder.castView(view, R.id.about_icon, "field 'aboutIcon'");
        // The debouncing listener drops repeated clicks that arrive in quick succession, so a
        // double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAboutIconClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.app_version, "field 'appVersion'");
        target.appVersion = (TextView) finder.castView(view, R.id.app_version, "field 'appVersion'");
        view = finder.findRequiredView(source, R.id.twitter_icon, "field 'twitterButton' and method 'onTwitterIconClick'");
        target.twitterButton = (ImageView) finder.castView(view, R.id.twitter_icon, "field 'twitterButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTwitterIconClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.email_icon, "field 'emailButton' and method 'onEmailIconClick'");
        target.emailButton = (ImageView) finder.castView(view, R.id.email_icon, "field 'emailButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmailIconClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.facebook_icon, "field 'facebookButton' and method 'onFacebookIconClick'");
        target.facebookButton = (ImageView) finder.castView(view, R.id.facebook_icon, "field 'facebookButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFacebookIconClick(p0);
            }
        });
        // The terms and privacy views are bound only to click methods and have no field, which is
        // why reset does not mention them.
        view = finder.findRequiredView(source, R.id.tos, "method 'onTOSClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTOSClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.privacy, "method 'onPrivacyClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivacyClick(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.aboutIcon = null;
        target.appVersion = null;
        target.twitterButton = null;
        target.emailButton = null;
        target.facebookButton = null;
    }
}
