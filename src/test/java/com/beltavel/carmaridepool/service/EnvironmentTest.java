package com.beltavel.carmaridepool.service;

import static org.junit.Assert.assertEquals;

import com.beltavel.carmaridepool.ioc.IOCProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentTest {

  /** The app's graph builds the default environment from the manifest's meta-data. */
  @Test public void defaultEnvironmentComesFromManifest() {
    Environment environment = IOCProvider.getInstance().get(Environment.class);
    assertEquals("dev", environment.getEnvironment());
    assertEquals("http://127.0.0.1:8089", environment.getServerEndpoint());
    assertEquals("http://127.0.0.1:8091", environment.getDenaliServerEndpoint());
  }
}
