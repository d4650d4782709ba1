/*
 * Builds CurrentUserService instances and fills their application Context and StoreFactory fields.
 * attach resolves both bindings before any get or injectMembers call, and getDependencies reports
 * them for members injection. get constructs the service and then assigns both fields.
 */
package com.beltavel.carmaridepool.service;

import android.content.Context;

import com.beltavel.carmaridepool.persist.StoreFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link javax.inject.Provider provider} implementation that injects its members.
 */
public final class CurrentUserService$$InjectAdapter extends Binding<CurrentUserService> implements MembersInjector<CurrentUserService>, Provider<CurrentUserService> {
  private Binding<Context> applicationContext;
  private Binding<StoreFactory> storeFactory;

  public CurrentUserService$$InjectAdapter() {
    // The false flag means the binding is not a singleton, so each get constructs, and therefore
    // reloads, a separate CurrentUserService.
    super("com.beltavel.carmaridepool.service.CurrentUserService", "members/com.beltavel.carmaridepool.service.CurrentUserService", false, CurrentUserService.class);
  }

  @Override
  public void attach(Linker linker) {
    applicationContext = (Binding<Context>) linker.requestBinding("android.content.Context", CurrentUserService.class, getClass().getClassLoader());
    storeFactory = (Binding<StoreFactory>) linker.requestBinding("com.beltavel.carmaridepool.persist.StoreFactory", CurrentUserService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(applicationContext);
    injectMembersBindings.add(storeFactory);
  }

  @Override
  public CurrentUserService get() {
    // The constructor reads stored login state only if applicationContext is already non-null
    // after its own IOCProvider injection. Values assigned here come after that step.
    CurrentUserService result = new CurrentUserService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CurrentUserService object) {
    object.applicationContext = applicationContext.get();
    object.storeFactory = storeFactory.get();
  }

}
