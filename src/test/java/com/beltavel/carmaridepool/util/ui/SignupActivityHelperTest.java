package com.beltavel.carmaridepool.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beltavel.carmaridepool.AppStart;
import com.beltavel.carmaridepool.SetCommuteActivity;
import com.beltavel.carmaridepool.SignupDriverLicenseChoiceActivity;
import com.beltavel.carmaridepool.SignupPaymentsActivity;
import com.beltavel.carmaridepool.SignupStepsJobsTest;
import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.dao.worm.Worm;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.FeatureToggleList;
import com.beltavel.carmaridepool.model.UserPreference;
import com.beltavel.carmaridepool.service.UsersService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.servers.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityHelperTest {

  @Before public void freshServers() {
    StandIns.stop();
    StandIns.start();
  }

  /** For Chloe, new with nothing done: the card step, then the licence, then the commute while its
   * toggle requires it, each counting as done once skipped; with none left the callback runs. */
  @Test public void opensTheFirstMissingStepInOrder() throws Exception {
    SignupStepsJobsTest.signUpChloe();
    UsersService users = IOCProvider.getInstance().get(UsersService.class);
    Dao worm = new Worm().getUserRepository();

    assertEquals(SignupPaymentsActivity.class.getName(), next(users, worm));
    UsersService.storePreference(new UserPreference("paymentCardSkipPreference", "yes"), worm);
    assertEquals(SignupDriverLicenseChoiceActivity.class.getName(), next(users, worm));
    UsersService.storePreference(new UserPreference("driverLicenseSkipPreference", "yes"), worm);
    assertEquals(SetCommuteActivity.class.getName(), next(users, worm));
    assertFalse(SignupActivityHelper.areMandatoryStepsFulfilled(users.getCurrentUser(), worm, users));

    // Chloe's toggles fetched again, as Home does, once the commute is optional.
    StandIns.change(seed -> seed.getAsJsonObject("featureToggles").addProperty("requireCommuteEntry", 0));
    worm.getClassDao(FeatureToggleList.class).persistObject(users.getFeatureToggles().toBlocking().first());
    assertNull(next(users, worm));
    assertTrue(SignupActivityHelper.areMandatoryStepsFulfilled(users.getCurrentUser(), worm, users));
  }

  /** Runs the helper from a screen: the class of the step it opens, or null when it called back. */
  private static String next(UsersService users, Dao worm) throws Exception {
    SignupPaymentsActivity screen = Robolectric.buildActivity(SignupPaymentsActivity.class).setup().get();
    while (shadowOf(screen).getNextStartedActivity() != null) {
      // only what the helper starts counts
    }
    boolean[] calledBack = {false};
    SignupActivityHelper.openNextActivity(users, worm, screen, user -> calledBack[0] = true);
    AppStart.settle();
    Intent started = shadowOf(screen).getNextStartedActivity();
    assertEquals(calledBack[0], started == null);
    return started == null ? null : started.getComponent().getClassName();
  }
}
