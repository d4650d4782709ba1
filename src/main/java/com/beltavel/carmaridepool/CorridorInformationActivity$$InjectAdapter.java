/*
 * Supplies and fills in CorridorInformationActivity for Dagger's object graph. attach resolves a
 * binding for UsersService and a members-only binding for the CarmaActivityActionBar superclass.
 * getDependencies reports both bindings for graph checks. get and injectMembers set the activity's
 * own field and then hand the same object to the superclass binding. attach must run before get or
 * injectMembers, since both binding fields stay null until it does.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} implementation for
 * CorridorInformationActivity.
 */
public final class CorridorInformationActivity$$InjectAdapter
  extends Binding<CorridorInformationActivity>
  implements MembersInjector<CorridorInformationActivity>, Provider<CorridorInformationActivity> {
  private Binding<UsersService> usersService;
  private Binding<CarmaActivityActionBar> supertype;

  public CorridorInformationActivity$$InjectAdapter() {
    // The arguments are the provision key, the members key, false for not a singleton, and the
    // class that asks for this binding.
    super("com.beltavel.carmaridepool.CorridorInformationActivity", "members/com.beltavel.carmaridepool.CorridorInformationActivity", false, CorridorInformationActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", CorridorInformationActivity.class, getClass().getClassLoader());
    // Here the members key is used instead of a provision key, so this binding only injects the
    // superclass's fields into an existing object and never constructs one.
    supertype = (Binding<CarmaActivityActionBar>) linker.requestBinding("members/com.beltavel.carmaridepool.CarmaActivityActionBar", CorridorInformationActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members set because they are used only while injecting fields, not
    // to build constructor arguments.
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CorridorInformationActivity get() {
    CorridorInformationActivity result = new CorridorInformationActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CorridorInformationActivity object) {
    // The subclass field is set first, then the superclass binding fills inherited fields on the
    // same instance.
    object.usersService = usersService.get();
    supertype.injectMembers(object);
  }

}
