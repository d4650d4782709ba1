/*
 * Exposes whether the activity is destroyed or already finishing.
 */
package com.beltavel.carmaridepool;

public interface CarmaActivityLifecycle {
  boolean isActivityDestroyed();
}
