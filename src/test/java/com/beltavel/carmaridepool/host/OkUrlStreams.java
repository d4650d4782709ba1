package com.beltavel.carmaridepool.host;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.net.URL;

/**
 * A phone's HttpURLConnection is Android's own, built on OkHttp, and runs a GET in chunked
 * streaming mode (the Facebook SDK's GraphRequest sets it on every request); the JDK's refuses
 * such a GET. This gives the JVM's http and https URLs OkHttp 2.7.5's URLConnection, as a phone has.
 */
public final class OkUrlStreams {

  private static final String INSTALLED = "host.okUrlStreams";

  private OkUrlStreams() {
  }

  /** Once per JVM: a system property, because each Robolectric sandbox has its own class loader. */
  public static void install() {
    synchronized (URL.class) {
      if (System.getProperty(INSTALLED) == null) {
        URL.setURLStreamHandlerFactory(new OkUrlFactory(new OkHttpClient()));
        System.setProperty(INSTALLED, "true");
      }
    }
  }
}
