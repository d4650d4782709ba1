package com.beltavel.carmaridepool.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.preference.PreferenceManager;

import com.beltavel.carmaridepool.CarmaRidePoolApp;
import com.beltavel.carmaridepool.ioc.IOCProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentTest {

  /** The app's graph builds the default environment from the manifest's meta-data. */
  @Test public void defaultEnvironmentComesFromManifest() {
    Environment environment = IOCProvider.getInstance().get(Environment.class);
    assertEquals("dev", environment.getEnvironment());
    assertEquals("http://127.0.0.1:8089", environment.getServerEndpoint());
    assertEquals("http://127.0.0.1:8091", environment.getDenaliServerEndpoint());
  }

  /** At a start, instrument.json names the environment, else R.string.default_environment, and
   * "dev" replaces an unsupported name (only the five lowercase names are accepted; any other stops
   * the construction); a saved PREFERRED_ENVIRONMENT wins over both. */
  @Test public void choosesInstrumentationThenDefaultThenPreference() throws Exception {
    CarmaRidePoolApp app = (CarmaRidePoolApp) RuntimeEnvironment.getApplication();
    assertEquals("dev", Environment.getDefaultEnvironment(app));
    File dir = new File(android.os.Environment.getExternalStorageDirectory(), app.getPackageName());
    dir.mkdirs();
    File instrument = new File(dir, "instrument.json");
    Files.write(instrument.toPath(), "{\"environment\":\"qa\"}".getBytes(StandardCharsets.UTF_8));
    restart(app);
    assertEquals("qa", IOCProvider.getInstance().get(Environment.class).getEnvironment());
    Files.write(instrument.toPath(), "{\"environment\":\"staging\"}".getBytes(StandardCharsets.UTF_8));
    restart(app);
    assertEquals("dev", Environment.getDefaultEnvironment(app));
    assertFalse(Environment.isSupportedEnvironment("QA"));
    assertFalse(Environment.isSupportedEnvironment(null));
    assertThrows(RuntimeException.class, () -> new Environment("staging"));
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREFERRED_ENVIRONMENT", "prod").commit();
    assertEquals("prod", Environment.getPreferredEnvironment(app));
  }

  /** The next start of the app: the graph, and with it the instrumentation file, is made anew. */
  private static void restart(CarmaRidePoolApp app) {
    app.onTerminate();
    app.onCreate();
  }
}
