/*
 * Shows the sign-up page of the intro flow: setup stores the host IntroActivity, binds the views
 * and click handlers through ButterKnife, and logs a page hit. Both social icon clicks go to the
 * activity's login handler, and the terms and privacy links log an event and open a help screen.
 * Scrolling spins the icons and records that the intro can be skipped. setup must run before any
 * scroll or click, since those use the bound icons and the stored activity.
 */
package com.beltavel.carmaridepool.intro;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.beltavel.carmaridepool.HelpActivity;
import com.beltavel.carmaridepool.IntroActivity;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;

public class SignupPage extends IntroPage {
    /**
     * Package-visible so the view injector can assign them; null until setup runs.
     */
    ImageView linkedInIcon;
    ImageView facebookIcon;

    private IntroActivity introActivity;

    public SignupPage(Context context) {
        super(context);
    }

    public SignupPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(IntroActivity introActivity) {
        this.introActivity = introActivity;
        ButterKnife.inject(this);
        analytics.track(EventTypes.PAGE_HIT, ScreenNames.SIGNUP);
    }

    @Override
    public void onPageScrolled(float scrolled){
        // Rotation follows scroll progress: scrolled 0.5 gives -180 degrees, and 1 gives a full
        // -360 turn that looks the same as 0.
        linkedInIcon.setRotation(-360f * scrolled);
        facebookIcon.setRotation(-360f * scrolled);

        // Runs every time the page settles at zero, so the flag is rewritten each time. commit
        // writes synchronously.
        if (scrolled == 0) {
            SharedPreferences sharedPreferences = introActivity.getSharedPreferences("SIGNUP_PREFERENCE_STORE", Context.MODE_PRIVATE);
            SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
            preferencesEditor.putBoolean("SIGNUP_PREFERENCE_SKIP_INTRO", true);
            preferencesEditor.commit();
        }
    }

    void onSignupWithLinkedInClick(View view){
        if (introActivity != null) {
            introActivity.onLoginClick(view);
        }
    }

    void onSignupWithFacebookClick(View view){
        if (introActivity != null) {
            introActivity.onLoginClick(view);
        }
    }

    void onTOS(View view) {
        analytics.track(EventTypes.TOS_CLICKED, ScreenNames.SIGNUP);
        introActivity.startActivity(HelpActivity.createTOSIntent(introActivity));
    }

    void onPrivacyPolicy(View view){
        analytics.track(EventTypes.PRIVACY_CLICKED, ScreenNames.SIGNUP);
        introActivity.startActivity(HelpActivity.createPrivacyIntent(introActivity));
    }
}
