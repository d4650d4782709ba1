/*
 * Dagger 1 members-injection binding for CarmaLoginWithLinkedInTask. attach must run first: it
 * asks the Linker for bindings of the four injected types, each keyed by its fully qualified type
 * name. getDependencies reports those bindings as members dependencies so the graph can link them.
 * injectMembers then copies each binding's value into the task's package-private fields.
 */
package com.beltavel.carmaridepool.carmaapi;

import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.Environment;
import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import retrofit.RestAdapter;

public final class CarmaLoginWithLinkedInTask$$InjectAdapter extends Binding<CarmaLoginWithLinkedInTask>
    implements MembersInjector<CarmaLoginWithLinkedInTask> {
  private Binding<UsersService> usersService;
  private Binding<CurrentUserService> currentUserService;
  private Binding<RestAdapter> restAdapter;
  private Binding<Environment> environment;

  public CarmaLoginWithLinkedInTask$$InjectAdapter() {
    // The null provide key means the graph never constructs the task and only fills its fields.
    // The false flag marks it as not a singleton, and the class is recorded as the requester.
    super(null, "members/com.beltavel.carmaridepool.carmaapi.CarmaLoginWithLinkedInTask", false, CarmaLoginWithLinkedInTask.class);
  }

  @Override
  public void attach(Linker linker) {
    // The casts are unchecked because requestBinding returns a raw Binding. Each key string has to
    // name the exact bound type, or the Linker can't resolve it.
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", CarmaLoginWithLinkedInTask.class, getClass().getClassLoader());
    currentUserService = (Binding<CurrentUserService>) linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", CarmaLoginWithLinkedInTask.class, getClass().getClassLoader());
    restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", CarmaLoginWithLinkedInTask.class, getClass().getClassLoader());
    environment = (Binding<Environment>) linker.requestBinding("com.beltavel.carmaridepool.service.Environment", CarmaLoginWithLinkedInTask.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into getBindings, since only fields are
    // injected and never a constructor.
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(currentUserService);
    injectMembersBindings.add(restAdapter);
    injectMembersBindings.add(environment);
  }

  @Override
  public void injectMembers(CarmaLoginWithLinkedInTask object) {
    // Each get() returns what the bound provider supplies at call time. The assigned field names
    // must match the task's @Inject fields.
    object.usersService = usersService.get();
    object.currentUserService = currentUserService.get();
    object.restAdapter = restAdapter.get();
    object.environment = environment.get();
  }
}
