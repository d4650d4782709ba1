/*
 * Builds and fills UsersService objects for the Dagger 1 object graph. attach() asks the Linker
 * for six bindings by key string: four plain types and two Dao bindings told apart by their @Named
 * qualifier. getDependencies() reports all six as members-injection dependencies. get() constructs
 * a UsersService and then calls injectMembers(), which copies each binding's current value into
 * the matching package-visible field. attach() must run before get() or injectMembers(), because
 * until then every binding field is null.
 */
package com.beltavel.carmaridepool.service;

import android.content.Context;

import com.beltavel.carmaridepool.dao.Dao;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * A binding representing an object that can have its members injected.
 */
public final class UsersService$$InjectAdapter extends Binding<UsersService> implements MembersInjector<UsersService>, Provider<UsersService> {
  private Binding<RestAdapter> restAdapter;
  private Binding<Environment> environment;
  private Binding<CurrentUserService> currentUserService;
  private Binding<Context> context;
  private Binding<Dao> userWorm;
  private Binding<Dao> sharedWorm;

  public UsersService$$InjectAdapter() {
    // The third argument, false, marks the binding as not a singleton, so each call to get()
    // builds a new UsersService.
    super("com.beltavel.carmaridepool.service.UsersService", "members/com.beltavel.carmaridepool.service.UsersService", false, UsersService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", UsersService.class, getClass().getClassLoader());
    environment = (Binding<Environment>) linker.requestBinding("com.beltavel.carmaridepool.service.Environment", UsersService.class, getClass().getClassLoader());
    currentUserService = (Binding<CurrentUserService>) linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", UsersService.class, getClass().getClassLoader());
    context = (Binding<Context>) linker.requestBinding("android.content.Context", UsersService.class, getClass().getClassLoader());
    // The qualifier is part of the key, so USER and SHARED resolve to different Dao bindings even
    // though they share a type; this one feeds userWorm.
    userWorm = (Binding<Dao>) linker.requestBinding("@javax.inject.Named(value=USER)/com.beltavel.carmaridepool.dao.Dao", UsersService.class, getClass().getClassLoader());
    sharedWorm = (Binding<Dao>) linker.requestBinding("@javax.inject.Named(value=SHARED)/com.beltavel.carmaridepool.dao.Dao", UsersService.class, getClass().getClassLoader());
  }

  /**
   * Used internally gather dependencies for this injection adapter.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(restAdapter);
    injectMembersBindings.add(environment);
    injectMembersBindings.add(currentUserService);
    injectMembersBindings.add(context);
    injectMembersBindings.add(userWorm);
    injectMembersBindings.add(sharedWorm);
  }

  @Override
  public UsersService get() {
    // The UsersService constructor also injects itself through IOCProvider, so the assignments in
    // injectMembers overwrite fields that may already be set.
    UsersService result = new UsersService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UsersService object) {
    object.restAdapter = restAdapter.get();
    object.environment = environment.get();
    object.currentUserService = currentUserService.get();
    object.context = context.get();
    object.userWorm = userWorm.get();
    object.sharedWorm = sharedWorm.get();
  }

}
