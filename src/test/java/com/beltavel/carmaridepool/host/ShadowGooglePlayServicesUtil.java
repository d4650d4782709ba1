package com.beltavel.carmaridepool.host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Google Play services is an app of the phone that play-services-base 8.4 checks for (installed,
 * current, signed by Google). This host has none; the check answers as on a phone that has it.
 */
@Implements(className = "com.google.android.gms.common.GooglePlayServicesUtil", isInAndroidSdk = false)
public class ShadowGooglePlayServicesUtil {
  @Implementation
  public static int isGooglePlayServicesAvailable(Context context) {
    return ConnectionResult.SUCCESS;
  }
}
