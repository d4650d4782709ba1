/*
 * Dagger binding that builds and injects CarmaActivityActionBar. attach resolves the Context and
 * Analytics bindings and the member injector of RxAppCompatActivity, and getDependencies declares
 * these three so the linker can check them. get builds a new instance and runs injectMembers on
 * it, which sets both fields and then injects the superclass members. attach has to run first, or
 * every binding is still null.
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

public final class CarmaActivityActionBar$$InjectAdapter extends Binding<CarmaActivityActionBar> implements MembersInjector<CarmaActivityActionBar>, Provider<CarmaActivityActionBar> {
  private Binding<Context> context;
  private Binding<Analytics> analytics;
  private Binding<RxAppCompatActivity> supertype;

  public CarmaActivityActionBar$$InjectAdapter() {
    // The provide key, the members key and a false singleton flag, so each get call returns a new
    // instance.
    super("com.beltavel.carmaridepool.CarmaActivityActionBar", "members/com.beltavel.carmaridepool.CarmaActivityActionBar", false, CarmaActivityActionBar.class);
  }

  @Override public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", CarmaActivityActionBar.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.beltavel.carmaridepool.util.analytics.Analytics", CarmaActivityActionBar.class, getClass().getClassLoader());
    // Requests member injection only for the superclass, keyed by the "members/" prefix.
    supertype = (Binding<RxAppCompatActivity>) linker.requestBinding("members/com.trello.rxlifecycle.components.support.RxAppCompatActivity", CarmaActivityActionBar.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(context);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  @Override public CarmaActivityActionBar get() {
    CarmaActivityActionBar result = new CarmaActivityActionBar();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(CarmaActivityActionBar object) {
    object.context = context.get();
    object.analytics = analytics.get();
    // Superclass members are injected last, after this class's own fields.
    supertype.injectMembers(object);
  }
}
