package com.beltavel.carmaridepool;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManifestTest {
  @Test public void defaultEnvironmentPointsAtLoopback() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String env = app.getString(R.string.default_environment);
    Bundle meta = app.getPackageManager()
        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
    assertEquals("dev", env);
    assertEquals("http://127.0.0.1:8089", meta.getString("environment." + env + ".endpoint"));
  }
}
