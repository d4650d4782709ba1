/*
 * Gives access to the underlying Activity and whether it is destroyed.
 */
package com.beltavel.carmaridepool;

import android.app.Activity;

public interface CarmaActivityInterface {
  Activity getActivity();
  boolean isActivityDestroyed();
}
