/*
 * Dagger 1 binding that builds SetCommuteDestinationActivity instances and fills their injected
 * fields. attach must run first: it resolves one binding per injected field, plus a members-only
 * binding for SetCommuteBaseActivity, and both get and injectMembers read those bindings.
 * getDependencies reports the same five bindings so the graph can check and link them.
 * injectMembers fills the subclass's four fields and then hands the object to the base-class
 * injector.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.service.CommuteService;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to make objects of type {@link SetCommuteDestinationActivity}.
 * This class is automatically generated, do no modify.
 *
 */
public final class SetCommuteDestinationActivity$$InjectAdapter extends Binding<SetCommuteDestinationActivity> implements MembersInjector<SetCommuteDestinationActivity>, Provider<SetCommuteDestinationActivity> {
  private Binding<CommuteService> commuteService;
  private Binding<Dao> userWorm;
  private Binding<CurrentUserService> currentUserService;
  private Binding<UsersService> usersService;
  private Binding<SetCommuteBaseActivity> supertype;

  public SetCommuteDestinationActivity$$InjectAdapter() {
    // The first key provides instances and the "members/" key covers field injection only. The
    // false argument marks the binding as not a singleton, so each get() builds a new activity.
    super("com.beltavel.carmaridepool.SetCommuteDestinationActivity", "members/com.beltavel.carmaridepool.SetCommuteDestinationActivity", false, SetCommuteDestinationActivity.class);
  }

  /**
   * Used internally by Dagger to resolve other bindings.
   */
  @Override
  public void attach(Linker linker) {
    commuteService = (Binding<CommuteService>) linker.requestBinding("com.beltavel.carmaridepool.service.CommuteService", SetCommuteDestinationActivity.class, getClass().getClassLoader());
    userWorm = (Binding<Dao>) linker.requestBinding("@javax.inject.Named(value=USER)/com.beltavel.carmaridepool.dao.Dao", SetCommuteDestinationActivity.class, getClass().getClassLoader());
    currentUserService = (Binding<CurrentUserService>) linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", SetCommuteDestinationActivity.class, getClass().getClassLoader());
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", SetCommuteDestinationActivity.class, getClass().getClassLoader());
    // A members-only key for the base class, so the base class's own injected fields are filled by
    // its adapter rather than repeated here.
    supertype = (Binding<SetCommuteBaseActivity>) linker.requestBinding("members/com.beltavel.carmaridepool.SetCommuteBaseActivity", SetCommuteDestinationActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally by Dagger to resolve bindings' dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(commuteService);
    injectMembersBindings.add(userWorm);
    injectMembersBindings.add(currentUserService);
    injectMembersBindings.add(usersService);
    // All five bindings go into the members set because they serve only field injection; there are
    // no constructor arguments to place in the get set.
    injectMembersBindings.add(supertype);
  }

  /**
   * A factory method for creating new instances and initialize them.
   */
  @Override
  public SetCommuteDestinationActivity get() {
    SetCommuteDestinationActivity result = new SetCommuteDestinationActivity();
    // The no-arg constructor runs first and the fields are filled afterwards, so the activity has
    // no dependencies while it is being constructed.
    injectMembers(result);
    return result;
  }

  /**
   * Completes the injection for the provided instance.
   */
  @Override
  public void injectMembers(SetCommuteDestinationActivity object) {
    object.commuteService = commuteService.get();
    object.userWorm = userWorm.get();
    object.currentUserService = currentUserService.get();
    object.usersService = usersService.get();
    // Base-class fields are injected after this class's fields. Every binding used here must
    // already be attached, because the fields stay null until attach runs.
    supertype.injectMembers(object);
  }
}
