/*
 * Builds CreditManagementService instances and fills their RestAdapter, Context and Environment
 * fields. The linker calls attach to resolve the three bindings, and getDependencies lists them as
 * members-injection dependencies. get constructs an instance and runs injectMembers, which reads
 * each binding's value. attach must come first, or the binding fields are null when get runs.
 */
package com.beltavel.carmaridepool.service;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * A {@link javax.inject.Provider provider} implementation that injects its members.
 */
public final class CreditManagementService$$InjectAdapter extends Binding<CreditManagementService> implements MembersInjector<CreditManagementService>, Provider<CreditManagementService> {
  private Binding<RestAdapter> restAdapter;
  private Binding<Context> context;
  private Binding<Environment> environment;

  public CreditManagementService$$InjectAdapter() {
    // The false flag keeps the binding unscoped, so get returns a new CreditManagementService on
    // every call.
    super("com.beltavel.carmaridepool.service.CreditManagementService", "members/com.beltavel.carmaridepool.service.CreditManagementService", false, CreditManagementService.class);
  }

  @Override
  public void attach(Linker linker) {
    restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", CreditManagementService.class, getClass().getClassLoader());
    context = (Binding<Context>) linker.requestBinding("android.content.Context", CreditManagementService.class, getClass().getClassLoader());
    environment = (Binding<Environment>) linker.requestBinding("com.beltavel.carmaridepool.service.Environment", CreditManagementService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(restAdapter);
    injectMembersBindings.add(context);
    injectMembersBindings.add(environment);
  }

  @Override
  public CreditManagementService get() {
    // The constructor also injects through IOCProvider. injectMembers then overwrites all three
    // fields with the values from the linked bindings.
    CreditManagementService result = new CreditManagementService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CreditManagementService object) {
    object.restAdapter = restAdapter.get();
    object.context = context.get();
    object.environment = environment.get();
  }

}
