package com.beltavel.carmaridepool.util;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.DenaliService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger Injector for the com.beltavel.carmaridepool.util.DenaliLoginUtil class.
 */
public final class DenaliLoginUtil$$InjectAdapter extends Binding<DenaliLoginUtil>
    implements MembersInjector<DenaliLoginUtil>, Provider<DenaliLoginUtil> {

  private Binding<Dao> sharedWorm;
  private Binding<DenaliService> denaliService;
  private Binding<CurrentUserService> currentUserService;

  /**
   * The arguments are the provide key, the members-injection key and the singleton flag. The flag
   * is false, so get() builds a new instance on every call.
   */
  public DenaliLoginUtil$$InjectAdapter() {
    super("com.beltavel.carmaridepool.util.DenaliLoginUtil", "members/com.beltavel.carmaridepool.util.DenaliLoginUtil", false, DenaliLoginUtil.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.
   */
  @Override
  public void attach(Linker linker) {
    // The key string must match the field's @Named("SHARED") qualifier and type exactly, or a
    // different Dao binding is linked.
    sharedWorm = (Binding<Dao>) linker.requestBinding("@javax.inject.Named(value=SHARED)/com.beltavel.carmaridepool.dao.Dao", DenaliLoginUtil.class, getClass().getClassLoader());
    denaliService = (Binding<DenaliService>) linker.requestBinding("com.beltavel.carmaridepool.service.DenaliService", DenaliLoginUtil.class, getClass().getClassLoader());
    currentUserService = (Binding<CurrentUserService>)linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", DenaliLoginUtil.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings for the instance's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member bindings are listed. The no-argument constructor has no constructor dependencies
    // to declare.
    injectMembersBindings.add(sharedWorm);
    injectMembersBindings.add(denaliService);
    injectMembersBindings.add(currentUserService);
  }

  /**
   * Returns an instance of the injectable class with its injectable members
   * injected.
   */
  @Override
  public DenaliLoginUtil get() {
    // The constructor already injects through IOCProvider. injectMembers then assigns every field
    // again from the linked bindings.
    DenaliLoginUtil result = new DenaliLoginUtil();
    injectMembers(result);
    return result;
  }

  /**
   * Injects instance members given to this method.
   */
  @Override
  public void injectMembers(DenaliLoginUtil object) {
    // attach must have run first, or these bindings are null and get() throws.
    object.sharedWorm = sharedWorm.get();
    object.denaliService = denaliService.get();
    object.currentUserService = currentUserService.get();
  }

}
