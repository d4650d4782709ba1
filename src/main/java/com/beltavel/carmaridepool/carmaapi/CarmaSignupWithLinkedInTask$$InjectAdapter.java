/*
 * Dagger 1 members-injection binding for CarmaSignupWithLinkedInTask, covering five fields
 * including the Android Context. attach resolves each dependency from the Linker by its fully
 * qualified type name. getDependencies lists all five as members dependencies, and injectMembers
 * assigns each binding's value to the task's package-private field. attach has to run before the
 * other two methods, which read the bindings it fills.
 */
package com.beltavel.carmaridepool.carmaapi;

import android.content.Context;

import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.Environment;
import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import retrofit.RestAdapter;

public final class CarmaSignupWithLinkedInTask$$InjectAdapter extends Binding<CarmaSignupWithLinkedInTask>
    implements MembersInjector<CarmaSignupWithLinkedInTask> {
  private Binding<Context> context;
  private Binding<UsersService> usersService;
  private Binding<RestAdapter> restAdapter;
  private Binding<CurrentUserService> currentUserService;
  private Binding<Environment> environment;

  public CarmaSignupWithLinkedInTask$$InjectAdapter() {
    // The null provide key means the graph only fills the task's fields and never constructs it.
    // The binding is not a singleton, and the task class is named as the requester.
    super(null, "members/com.beltavel.carmaridepool.carmaapi.CarmaSignupWithLinkedInTask", false, CarmaSignupWithLinkedInTask.class);
  }

  @Override
  public void attach(Linker linker) {
    // The casts are unchecked because requestBinding returns a raw Binding. Each key must name the
    // exact bound type, including the platform Context.
    context = (Binding<Context>) linker.requestBinding("android.content.Context", CarmaSignupWithLinkedInTask.class, getClass().getClassLoader());
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", CarmaSignupWithLinkedInTask.class, getClass().getClassLoader());
    restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", CarmaSignupWithLinkedInTask.class, getClass().getClassLoader());
    currentUserService = (Binding<CurrentUserService>) linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", CarmaSignupWithLinkedInTask.class, getClass().getClassLoader());
    environment = (Binding<Environment>) linker.requestBinding("com.beltavel.carmaridepool.service.Environment", CarmaSignupWithLinkedInTask.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five bindings are registered as members dependencies, and getBindings is left empty
    // because no constructor is injected.
    injectMembersBindings.add(context);
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(restAdapter);
    injectMembersBindings.add(currentUserService);
    injectMembersBindings.add(environment);
  }

  @Override
  public void injectMembers(CarmaSignupWithLinkedInTask object) {
    // Context is assigned first, and the task's constructor relies on it being set right after
    // injection.
    object.context = context.get();
    object.usersService = usersService.get();
    object.restAdapter = restAdapter.get();
    object.currentUserService = currentUserService.get();
    object.environment = environment.get();
  }
}
