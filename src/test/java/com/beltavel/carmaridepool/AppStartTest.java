/*
 * Launches the app from its launcher intent under Robolectric and checks that IntroActivity opens
 * on its first slider page and that the shared repository then holds a non-empty
 * FeatureToggleList.
 */
package com.beltavel.carmaridepool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.dao.worm.Worm;
import com.beltavel.carmaridepool.model.FeatureToggleList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.servers.StandIns;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  /**
   * Runs once for the class, before any test, so whatever StandIns.start sets up exists before the
   * activity is built.
   */
  @BeforeClass public static void startServers() {
    StandIns.start();
  }

  /** The launcher shows the first intro page and keeps the toggles fetched from the stand-in. */
  @Test public void startsOnFirstIntroPageWithFeatureToggles() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    assertTrue(app instanceof CarmaRidePoolApp);
    // The intent is the one the package manager reports for launching this package, so the test
    // follows the manifest's launcher entry.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // setup() drives the activity through create, start and resume and makes it visible.
    IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
    AppStart.settle();

    assertEquals(0, ((ViewPager) intro.findViewById(R.id.slider)).getCurrentItem());
    // The toggles are read back from the shared repository rather than the activity, so the check
    // covers what was stored.
    Dao shared = new Worm().getSharedRepository();
    FeatureToggleList toggles = (FeatureToggleList) shared.getClassDao(FeatureToggleList.class)
        .getObject("<SINGLETON_INSTANCE>");
    assertTrue(toggles.getFeatureToggles().size() > 0);
  }
}
