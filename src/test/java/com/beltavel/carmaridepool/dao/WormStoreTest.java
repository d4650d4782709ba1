package com.beltavel.carmaridepool.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.beltavel.carmaridepool.CarmaRidePoolApp;
import com.beltavel.carmaridepool.dao.worm.Worm;
import com.beltavel.carmaridepool.ioc.AppModule;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.model.UserInfo;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.google.gson.Gson;

import dagger.ObjectGraph;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A login and a User go through the app's real graph into SharedPreferences and come back, the
 * way a login caches the fetched user and later screens read it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WormStoreTest {

  @Before public void buildGraph() {
    // AppModule hands out this app as the Context; its base is Robolectric's application.
    CarmaRidePoolApp app = new CarmaRidePoolApp() {
      { attachBaseContext(RuntimeEnvironment.getApplication()); }
    };
    IOCProvider.resetInstance();
    IOCProvider.setInstance(ObjectGraph.create(new AppModule(app)));
  }

  @After public void dropGraph() {
    IOCProvider.resetInstance();
  }

  @Test public void cachedUserIsReadBackForTheLoggedInUser() throws Exception {
    IOCProvider.getInstance().get(CurrentUserService.class).setLoggedInUser(new UserInfo(42, "token-42"));
    User fetched = new Gson().fromJson("{\"userId\":42,\"firstName\":\"Ada\",\"telephoneNumber\":"
        + "{\"national\":\"555 123 4567\",\"countryCode\":\"USA\"},\"validations\":{\"hasValidCard\":true}}", User.class);
    new Worm().getUserRepository().getClassDao(User.class).persistObject(fetched);

    // A new service reads the login from the store, as after an app restart.
    assertEquals(42, new CurrentUserService().getUserId());
    User cached = new Worm().getUserRepository().getClassDao(User.class).getObject(42L);
    assertEquals("Ada", cached.getFirstName());
    assertEquals("555 123 4567", cached.getTelephoneNumber().getNational());
    assertEquals(true, cached.getValidations().isHasValidCard());
  }
}
