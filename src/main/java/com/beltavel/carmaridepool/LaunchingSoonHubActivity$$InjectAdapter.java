/*
 * Dagger binding that builds LaunchingSoonHubActivity instances and fills their injected fields.
 * The linker calls attach first, which resolves bindings for the corridor service, the users
 * service and the members of CarmaActivityActionBar. getDependencies then reports all three as
 * members-injection dependencies, and get and injectMembers read them, so attach must have run
 * before either is used.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.service.CorridorService;
import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LaunchingSoonHubActivity$$InjectAdapter extends Binding<LaunchingSoonHubActivity> implements MembersInjector<LaunchingSoonHubActivity>, Provider<LaunchingSoonHubActivity> {
  private Binding<CorridorService> corridorService;
  private Binding<UsersService> usersService;
  private Binding<CarmaActivityActionBar> supertype;

  public LaunchingSoonHubActivity$$InjectAdapter() {
    // The first key is the provider key and the second the members-injection key; false marks the
    // binding as not a singleton.
    super("com.beltavel.carmaridepool.LaunchingSoonHubActivity", "members/com.beltavel.carmaridepool.LaunchingSoonHubActivity", false, LaunchingSoonHubActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    corridorService = (Binding<CorridorService>) linker.requestBinding("com.beltavel.carmaridepool.service.CorridorService", LaunchingSoonHubActivity.class, getClass().getClassLoader());
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", LaunchingSoonHubActivity.class, getClass().getClassLoader());
    // The members/ key asks only for the superclass's field injection, so the parent's injected
    // fields get filled without needing a way to construct a CarmaActivityActionBar.
    supertype = (Binding<CarmaActivityActionBar>) linker.requestBinding("members/com.beltavel.carmaridepool.CarmaActivityActionBar", LaunchingSoonHubActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(corridorService);
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LaunchingSoonHubActivity get() {
    LaunchingSoonHubActivity result = new LaunchingSoonHubActivity();
    // A new instance is built with the no-argument constructor, so every injected field arrives
    // through injectMembers and none through the constructor.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LaunchingSoonHubActivity object) {
    object.corridorService = corridorService.get();
    object.usersService = usersService.get();
    // The superclass's fields are injected after this class's own two, by delegating to the
    // parent's members binding.
    supertype.injectMembers(object);
  }

}
