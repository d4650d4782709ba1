package com.beltavel.carmaridepool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;

import com.beltavel.carmaridepool.host.OkUrlStreams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.servers.StandIns;

/**
 * Test support: signs in with LinkedIn from the intro's last page with the LinkedIn app present,
 * playing the LinkedIn app's part (it hands back the token of a person seeded in
 * stubs/data/seed.json), and returns the intent of the screen the app opens next. The phone has
 * the LinkedIn app and Google Play services.
 */
public final class SignIn {

  private SignIn() {
  }

  public static Intent withLinkedInApp(String liToken) throws Exception {
    StandIns.start();
    OkUrlStreams.install();
    PackageInfo linkedInApp = new PackageInfo();
    linkedInApp.packageName = "com.linkedin.android";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(linkedInApp);

    IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
    ViewPager pager = (ViewPager) intro.findViewById(R.id.slider);
    pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
    AppStart.settle();
    intro.findViewById(R.id.signin_with_linkedin).performClick();

    ShadowActivity shadow = shadowOf(intro);
    Intent linkedIn = shadow.getNextStartedActivityForResult().intent;
    shadow.receiveResult(linkedIn, Activity.RESULT_OK, new Intent()
        .putExtra("token", liToken)
        .putExtra("expiresOn", System.currentTimeMillis() + 3600000L));
    AppStart.settle();
    return shadow.getNextStartedActivity();
  }
}
