/*
 * Builds CorridorService instances and sets their single RestAdapter field. attach resolves the
 * adapter binding, getDependencies reports it for members injection, and get constructs an
 * instance and then copies the adapter in.
 */
package com.beltavel.carmaridepool.service;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * A {@link javax.inject.Provider provider} implementation that injects its members.
 */
public final class CorridorService$$InjectAdapter extends Binding<CorridorService> implements MembersInjector<CorridorService>, Provider<CorridorService> {
  private Binding<RestAdapter> restAdapter;

  public CorridorService$$InjectAdapter() {
    // The false flag means the binding is not a singleton, so each get call yields a new
    // CorridorService.
    super("com.beltavel.carmaridepool.service.CorridorService", "members/com.beltavel.carmaridepool.service.CorridorService", false, CorridorService.class);
  }

  @Override
  public void attach(Linker linker) {
    restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", CorridorService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(restAdapter);
  }

  @Override
  public CorridorService get() {
    CorridorService result = new CorridorService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CorridorService object) {
    object.restAdapter = restAdapter.get();
  }

}
