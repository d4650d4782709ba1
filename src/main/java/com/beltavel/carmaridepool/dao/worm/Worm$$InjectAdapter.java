/*
 * Dagger binding for Worm. attach asks the Linker for the CurrentUserService and StoreFactory
 * bindings, and getDependencies reports both as member-injection dependencies. get builds a Worm
 * and fills both fields from those bindings. attach must run before get or injectMembers, because
 * the binding fields stay null until then. The false passed to the superclass marks the binding as
 * not a singleton, so each get returns a new Worm.
 */
package com.beltavel.carmaridepool.dao.worm;

import com.beltavel.carmaridepool.persist.StoreFactory;
import com.beltavel.carmaridepool.service.CurrentUserService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class Worm$$InjectAdapter extends Binding<Worm>
        implements MembersInjector<Worm>, Provider<Worm> {
  private Binding<CurrentUserService> currentUserService;
  private Binding<StoreFactory> storeFactory;

  public Worm$$InjectAdapter() {
    super("com.beltavel.carmaridepool.dao.worm.Worm", "members/com.beltavel.carmaridepool.dao.worm.Worm", false, Worm.class);
  }
  @Override
  public void attach(Linker linker) {
    currentUserService = (Binding<CurrentUserService>)linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", Worm.class, getClass().getClassLoader());
    storeFactory = (Binding<StoreFactory>)linker.requestBinding("com.beltavel.carmaridepool.persist.StoreFactory", Worm.class, getClass().getClassLoader());
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(currentUserService);
    injectMembersBindings.add(storeFactory);
  }
  @Override
  public Worm get() {
    Worm result = new Worm();
    // Worm's constructor has already injected itself through IOCProvider, so this assigns both
    // fields a second time from the linked bindings.
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(Worm object) {
    object.currentUserService = currentUserService.get();
    object.storeFactory = storeFactory.get();
  }
}
