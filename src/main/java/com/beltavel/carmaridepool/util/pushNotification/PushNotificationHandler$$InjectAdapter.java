/*
 * Supplies and fills PushNotificationHandler instances through Dagger's binding API. attach
 * resolves the bindings for Context, UsersService and Analytics by key through the Linker, and
 * getDependencies reports them as member-injection dependencies. get creates an instance and then
 * calls injectMembers, which copies each binding's value into the matching field. attach must run
 * before get or injectMembers, because the binding fields stay null until then.
 */
package com.beltavel.carmaridepool.util.pushNotification;

import android.content.Context;

import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.analytics.Analytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PushNotificationHandler$$InjectAdapter extends Binding<PushNotificationHandler> implements MembersInjector<PushNotificationHandler>, Provider<PushNotificationHandler> {
  private Binding<Context> context;
  private Binding<UsersService> usersService;
  private Binding<Analytics> analytics;

  public PushNotificationHandler$$InjectAdapter() {
    // Passes the provide key, the members key, false for not singleton, and the class that
    // requires the binding.
    super("com.beltavel.carmaridepool.util.pushNotification.PushNotificationHandler", "members/com.beltavel.carmaridepool.util.pushNotification.PushNotificationHandler", false, PushNotificationHandler.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each binding is requested by the dependency's fully qualified class name as its key.
    context = (Binding<Context>) linker.requestBinding("android.content.Context", PushNotificationHandler.class, getClass().getClassLoader());
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", PushNotificationHandler.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.beltavel.carmaridepool.util.analytics.Analytics", PushNotificationHandler.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(context);
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(analytics);
  }

  @Override
  public PushNotificationHandler get() {
    // The handler's constructor also calls IOCProvider to inject itself, and then the fields are
    // assigned again here.
    PushNotificationHandler result = new PushNotificationHandler();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PushNotificationHandler object) {
    object.context = context.get();
    object.usersService = usersService.get();
    object.analytics = analytics.get();
  }
}
