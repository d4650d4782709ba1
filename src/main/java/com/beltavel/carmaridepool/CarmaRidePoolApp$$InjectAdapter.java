/*
 * Dagger binding that builds and injects CarmaRidePoolApp with its Environment and Analytics.
 * attach resolves both bindings through the linker, getDependencies declares them, and
 * injectMembers copies their values into the app's fields. get creates a new app and injects it.
 * attach must come before get or injectMembers. Unlike the activity adapters, it has no superclass
 * injector to call.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.service.Environment;
import com.beltavel.carmaridepool.util.analytics.Analytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CarmaRidePoolApp$$InjectAdapter extends Binding<CarmaRidePoolApp> implements MembersInjector<CarmaRidePoolApp>, Provider<CarmaRidePoolApp> {
  private Binding<Environment> environment;
  private Binding<Analytics> analytics;

  public CarmaRidePoolApp$$InjectAdapter() {
    // The false singleton flag means each get call builds a fresh instance.
    super("com.beltavel.carmaridepool.CarmaRidePoolApp", "members/com.beltavel.carmaridepool.CarmaRidePoolApp", false, CarmaRidePoolApp.class);
  }

  @Override public void attach(Linker linker) {
    environment = (Binding<Environment>) linker.requestBinding("com.beltavel.carmaridepool.service.Environment", CarmaRidePoolApp.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.beltavel.carmaridepool.util.analytics.Analytics", CarmaRidePoolApp.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(environment);
    injectMembersBindings.add(analytics);
  }

  @Override public CarmaRidePoolApp get() {
    CarmaRidePoolApp result = new CarmaRidePoolApp();
    injectMembers(result);
    return result;
  }

  /**
   * Only the two fields are set; no superclass members are injected.
   */
  @Override public void injectMembers(CarmaRidePoolApp object) {
    object.environment = environment.get();
    object.analytics = analytics.get();
  }
}
