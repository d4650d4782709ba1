/*
 * Dagger binding that builds and injects CarmaActivity. attach resolves the Context and Analytics
 * bindings and the member injector of RxAppCompatActivity through the linker, and getDependencies
 * reports all three as member-injection dependencies. get creates an instance and passes it to
 * injectMembers, which sets both fields and then hands over to the supertype injector. attach must
 * run before get or injectMembers, because the bindings are null until then.
 */
package com.beltavel.carmaridepool;

import android.content.Context;

import com.beltavel.carmaridepool.util.analytics.Analytics;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CarmaActivity$$InjectAdapter extends Binding<CarmaActivity> implements MembersInjector<CarmaActivity>, Provider<CarmaActivity> {
  private Binding<Context> context;
  private Binding<Analytics> analytics;
  private Binding<RxAppCompatActivity> supertype;

  public CarmaActivity$$InjectAdapter() {
    // Passes the provide key, the members key and false for the singleton flag, so get builds a
    // new activity on each call.
    super("com.beltavel.carmaridepool.CarmaActivity", "members/com.beltavel.carmaridepool.CarmaActivity", false, CarmaActivity.class);
  }

  @Override public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", CarmaActivity.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.beltavel.carmaridepool.util.analytics.Analytics", CarmaActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for member injection of the superclass, not for a way to
    // construct one.
    supertype = (Binding<RxAppCompatActivity>) linker.requestBinding("members/com.trello.rxlifecycle.components.support.RxAppCompatActivity", CarmaActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(context);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  @Override public CarmaActivity get() {
    CarmaActivity result = new CarmaActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(CarmaActivity object) {
    object.context = context.get();
    object.analytics = analytics.get();
    // Superclass members are injected after this class's own fields.
    supertype.injectMembers(object);
  }
}
