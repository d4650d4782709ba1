package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.LinkedInService;
import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides IntroActivity and injects its members.
 */
public final class IntroActivity$$InjectAdapter extends Binding<IntroActivity> implements MembersInjector<IntroActivity>, Provider<IntroActivity> {
  private Binding<CurrentUserService> currentUserService;
  private Binding<LinkedInService> linkedInService;
  private Binding<UsersService> usersService;
  private Binding<Dao> sharedWorm;
  private Binding<CarmaActivity> supertype;

  public IntroActivity$$InjectAdapter() {
    // The provide key and members key are the class name, with "members/" added for member
    // injection.
    super("com.beltavel.carmaridepool.IntroActivity", "members/com.beltavel.carmaridepool.IntroActivity", false, com.beltavel.carmaridepool.IntroActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    currentUserService = (Binding<CurrentUserService>) linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", IntroActivity.class, getClass().getClassLoader());
    linkedInService = (Binding<LinkedInService>) linker.requestBinding("com.beltavel.carmaridepool.service.LinkedInService", IntroActivity.class, getClass().getClassLoader());
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", IntroActivity.class, getClass().getClassLoader());
    // The key carries the @Named("SHARED") qualifier, so it must match the annotation on the
    // field.
    sharedWorm = (Binding<Dao>) linker.requestBinding("@javax.inject.Named(value=SHARED)/com.beltavel.carmaridepool.dao.Dao", IntroActivity.class, getClass().getClassLoader());
    // Members of CarmaActivity are injected through this binding. injectMembers applies it after
    // IntroActivity's own fields.
    supertype = (Binding<CarmaActivity>) linker.requestBinding("members/com.beltavel.carmaridepool.CarmaActivity", IntroActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.  Returns a set of all
   * potential dependencies this binding.  Although this method is used
   * for building dependency graphs automatically, it is not reflectively
   * driven so that code shrinkers like ProGuard can make aggressive
   * optimizations.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member-injection dependencies are listed, because the activity has no injected
    // constructor.
    injectMembersBindings.add(currentUserService);
    injectMembersBindings.add(linkedInService);
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(sharedWorm);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this binding.
   */
  @Override
  public com.beltavel.carmaridepool.IntroActivity get() {
    // Each call builds a new activity instance.
    IntroActivity result = new IntroActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its dependencies.
   */
  @Override
  public void injectMembers(com.beltavel.carmaridepool.IntroActivity object) {
    object.currentUserService = currentUserService.get();
    object.linkedInService = linkedInService.get();
    object.usersService = usersService.get();
    object.sharedWorm = sharedWorm.get();
    supertype.injectMembers(object);
  }

}
