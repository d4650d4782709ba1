package com.beltavel.carmaridepool.host;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1.0 asks the system class loader for android.os.Build, which under Robolectric is the
 * uninstrumented android-all class whose static initializer fails; on a phone it is the device's
 * Build. This answers with the sandbox's Build, as the phone would.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {
  @Implementation
  protected static int resolveAndroidApiVersion() {
    return Build.VERSION.SDK_INT;
  }
}
