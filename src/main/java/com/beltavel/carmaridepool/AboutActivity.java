/*
 * Shows the about screen with the app version, links to the terms and privacy help pages, and
 * social and email icons. onCreate must inflate the layout before ButterKnife injects the view
 * fields. Only then can the version text be set. The terms, privacy and about-icon handlers log an
 * analytics event and act at once. The Twitter, email and Facebook handlers share one Bouncer:
 * they play a bounce on the tapped icon and open the external target only from the completion
 * callback, and only if the activity is still alive.
 */
package com.beltavel.carmaridepool;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.service.DeepLinkerService;
import com.beltavel.carmaridepool.util.analytics.Analytics;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.Bouncer;

public class AboutActivity extends CarmaActivityActionBar {
    /**
     * These fields are filled by ButterKnife.inject and are null before it runs.
     */
    ImageView aboutIcon;
    TextView appVersion;
    ImageView twitterButton;
    ImageView emailButton;
    ImageView facebookButton;
    /**
     * One Bouncer instance serves all three animated icons for the activity's lifetime.
     */
    private Bouncer bouncer = new Bouncer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_about);
        // Injection looks views up in the layout inflated on the previous line. Swapping these two
        // calls would leave appVersion unbound and make the setText below fail.
        ButterKnife.inject(this);
        analytics.track(EventTypes.PAGE_HIT, ScreenNames.MENU_ABOUT);

        // This is the fallback shown if the package lookup throws. The exception is only printed,
        // so the screen still opens.
        String version = "1.0";
        try {
            version = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // app_version is a format string, and the version name is substituted into it as its
        // argument.
        appVersion.setText(getString(R.string.app_version, version));
    }

    protected void onTOSClick(View view) {
        analytics.track(EventTypes.TOS_CLICKED, ScreenNames.MENU_ABOUT);
        Intent intent = HelpActivity.createTOSIntent(this);
        startActivity(intent);
    }

    protected void onPrivacyClick(View view) {
        analytics.track(EventTypes.PRIVACY_CLICKED, ScreenNames.MENU_ABOUT);
        Intent intent = HelpActivity.createPrivacyIntent(this);
        startActivity(intent);
    }

    protected void onTwitterIconClick(final View view) {
        bouncer.animate(this, view, new Bouncer.BounceAnimation() {
            @Override
            public void onBounceCompleted() {
                // The bounce finishes asynchronously, and the user may have left the screen by
                // then. The guard keeps a destroyed activity from launching Twitter or logging the
                // click.
                if (!isActivityDestroyed()) {
                    DeepLinkerService.openCarmaOnTwitter(AboutActivity.this);
                    analytics.track(EventTypes.SOCIAL_NETWORK_CLICKED, ScreenNames.MENU_ABOUT,
                            Analytics.addExtra("socialNetwork", "Twitter"));
                }
            }
        });
    }

    protected void onEmailIconClick(View view) {
        bouncer.animate(this, view, new Bouncer.BounceAnimation() {
            @Override
            public void onBounceCompleted() {
                if (!isActivityDestroyed()) {
                    // The email title is resolved inside the callback, after the destroyed check,
                    // so resources are read only from a live activity.
                    DeepLinkerService.openSendCarmaSupportEmailActivity(AboutActivity.this,
                                                                        getString(R.string.about_email_title));
                    analytics.track(EventTypes.EMAIL_CLICKED, ScreenNames.MENU_ABOUT);
                }
            }
        });
    }

    protected void onFacebookIconClick(final View view) {
        bouncer.animate(this, view, new Bouncer.BounceAnimation() {
            @Override
            public void onBounceCompleted() {
                if (!isActivityDestroyed()) {
                    DeepLinkerService.openCarmaOnFacebook(AboutActivity.this);
                    analytics.track(EventTypes.SOCIAL_NETWORK_CLICKED, ScreenNames.MENU_ABOUT,
                            Analytics.addExtra("socialNetwork", "Facebook"));
                }
            }
        });
    }

    /**
     * Only records the tap. Unlike the other icons it has no bounce and opens nothing.
     */
    protected void onAboutIconClick(View view) {
        analytics.track(EventTypes.ABOUT_ICON_CLICKED, ScreenNames.MENU_ABOUT);
    }
}
