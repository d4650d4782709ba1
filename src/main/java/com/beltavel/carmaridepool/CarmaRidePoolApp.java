/*
 * Application entry point that makes sure the shared object graph exists, injects its own
 * Environment and Analytics from it, and then sets up logging, analytics, leak detection, fonts
 * and the Intercom client. The order in onCreate matters, because the steps after injection read
 * the injected environment and analytics. onTerminate drops the shared graph again.
 */
package com.beltavel.carmaridepool;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.beltavel.carmaridepool.ioc.AppModule;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.service.Environment;
import com.beltavel.carmaridepool.util.TelephoneManager;
import com.beltavel.carmaridepool.util.analytics.Analytics;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.log.CarmaRemoteAppender;
import com.squareup.leakcanary.LeakCanary;

import dagger.ObjectGraph;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.preview.IntercomPreviewPosition;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class CarmaRidePoolApp extends Application {

  @Inject Environment environment;

  @Inject Analytics analytics;



  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override public void onCreate() {
    super.onCreate();

    // only build the object graph if none has been set yet
    if (IOCProvider.getInstance() == null) {
      // The graph is built from a single AppModule given this application.
      ObjectGraph graph = ObjectGraph.create(getModules().toArray());

      IOCProvider.setInstance(graph);
    }
    // Injection has to happen here, before the log forwarder, the launch event and the Intercom
    // setup read environment and analytics.
    IOCProvider.getInstance().inject(this);

    CarmaRemoteAppender.getLogForwarder().setEnvironment(environment);

    Logger log = LoggerFactory.getLogger(CarmaRidePoolApp.class);
    log.info("Carma RidePool starting");

   // The launch event carries the phone's network operator name as an extra.
   analytics.track(EventTypes.APP_LAUNCH, ScreenNames.NONE,
       Analytics.addExtra("network_operator", TelephoneManager.getPhoneOperatorName(this)));

    try {
      LeakCanary.install(this);
    } catch (NullPointerException npe) {
      // a failed LeakCanary install is ignored
    }

    CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
        .setDefaultFontPath("fonts/Lato-Regular.ttf")
        .setFontAttrId(R.attr.fontPath)
        .build());

    // The Intercom key and app id come from the injected environment. The preview position can
    // only be set once the client has been initialized.
    Intercom.initialize(this,
        environment.getIntercomApiKey(),
        environment.getIntercomAppId());
    Intercom.client().setPreviewPosition(IntercomPreviewPosition.BOTTOM_RIGHT);
  }

  private List<Object> getModules() {
    return Arrays.asList(new Object[]{new AppModule(this)});
  }

  @Override public void onLowMemory() {
    super.onLowMemory();
  }

  @Override public void onTerminate() {
    super.onTerminate();
    // Clearing the graph lets a later onCreate build a new one, since the null check there would
    // otherwise keep the old one.
    IOCProvider.resetInstance();
  }

  @Override protected void attachBaseContext(Context base) {
    try {
      super.attachBaseContext(base);
    } catch (RuntimeException e) {
      // ignored when a base context is already attached
    }
  }
}
