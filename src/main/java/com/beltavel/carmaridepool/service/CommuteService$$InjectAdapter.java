/*
 * Builds CommuteService instances and fills their RestAdapter and CurrentUserService fields.
 * attach has to run before get or injectMembers, because it is the only place the two binding
 * fields are set. getDependencies tells the linker that both bindings are needed for members
 * injection.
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
public final class CommuteService$$InjectAdapter extends Binding<CommuteService> implements MembersInjector<CommuteService>, Provider<CommuteService> {
  private Binding<RestAdapter> restAdapter;
  private Binding<CurrentUserService> currentUserService;

  public CommuteService$$InjectAdapter() {
    // The first key is the provide key and the second, prefixed with members/, is the
    // members-injection key. The false flag means each get returns a new instance.
    super("com.beltavel.carmaridepool.service.CommuteService", "members/com.beltavel.carmaridepool.service.CommuteService", false, CommuteService.class);
  }

  @Override
  public void attach(Linker linker) {
    restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", CommuteService.class, getClass().getClassLoader());
    currentUserService = (Binding<CurrentUserService>) linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", CommuteService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(restAdapter);
    injectMembersBindings.add(currentUserService);
  }

  @Override
  public CommuteService get() {
    // The constructor injects through IOCProvider, and these assignments then replace both fields
    // with the linked bindings' values.
    CommuteService result = new CommuteService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CommuteService object) {
    object.restAdapter = restAdapter.get();
    object.currentUserService = currentUserService.get();
  }

}
