package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding representing a 
 * members/com.beltavel.carmaridepool.DriverLicenseChoiceActivity 
 * injection.  This binding can inject values into the fields of 
 * a DriverLicenseChoiceActivity.  Note that this implementation
 * does not support constructor injection. */
public final class DriverLicenseChoiceActivity$$InjectAdapter extends Binding<DriverLicenseChoiceActivity> implements MembersInjector<DriverLicenseChoiceActivity>, Provider<DriverLicenseChoiceActivity> {

  private Binding<CurrentUserService> currentUserService;
  private Binding<UsersService> usersService;
  private Binding<Dao> userWorm;
  private Binding<DriverLicenseChoiceBaseActivity> supertype;

  /** Constructor. */
  public DriverLicenseChoiceActivity$$InjectAdapter() {
    // The first key is the provider key and the second the members-injection key. false marks the
    // binding as not a singleton.
    super(
        "com.beltavel.carmaridepool.DriverLicenseChoiceActivity",
        "members/com.beltavel.carmaridepool.DriverLicenseChoiceActivity",
        false,
        DriverLicenseChoiceActivity.class);
  }

  /**
   * Linker attachment.  This method is called by 
   * {@link ObjectGraph} to attach the required
   * {@link Binding}s.
   *
   * @param linker the linker to which this object shall request any
   *      required injectable or injectable lazy values.  */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    currentUserService = (Binding<CurrentUserService>) linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", DriverLicenseChoiceActivity.class, getClass().getClassLoader());
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", DriverLicenseChoiceActivity.class, getClass().getClassLoader());
    // This key must match the @Named("USER") qualifier on the field, in this exact value=USER
    // form, or the linker looks up a different binding.
    userWorm = (Binding<Dao>) linker.requestBinding("@javax.inject.Named(value=USER)/com.beltavel.carmaridepool.dao.Dao", DriverLicenseChoiceActivity.class, getClass().getClassLoader());
    // The superclass members binding is requested with mustHaveInjections false and library true.
    // A base class without @Inject fields of its own still links.
    supertype = (Binding<DriverLicenseChoiceBaseActivity>) linker.requestBinding("members/com.beltavel.carmaridepool.DriverLicenseChoiceBaseActivity", DriverLicenseChoiceActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Provides the bindings that this binding depends on.
   *
   * @param getBindings required dependencies for the {@code get()}
   *     method. May be null if the get() method isn't used.
   * @param injectMembersBindings required dependencies for the
   *     {@code injectMembers()} method. May be null if the
   *     {@code injectMembers()} method isn't used.  */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are members-injection dependencies. getBindings is never touched, so a null set
    // there is accepted.
    injectMembersBindings.add(currentUserService);
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(userWorm);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a new {@code DriverLicenseChoiceActivity}
   * instance for use in the graph.  Synchronization for the graph
   * is provided by the method invoking this method; however, a
   * binding may choose to synchronize if it might otherwise be
   * accessed by other paths.  */
  @Override
  public DriverLicenseChoiceActivity get() {
    DriverLicenseChoiceActivity result = new DriverLicenseChoiceActivity();
    // Field injection only, so the activity must keep a no-argument constructor.
    injectMembers(result);
    return result;
  }

  /**
   * Injects the dependencies of the specified instance.  When
   * complete, the instance will be ready to use.   * This method
   * is idempotent and may be called multiple times safely.  In
   * fact, this is somewhat common when using silly framework
   * design paradigms, such as injecting a superclass of an
   * instance that may already have been injected by its subclass.  */
  @Override
  public void injectMembers(DriverLicenseChoiceActivity object) {
    object.currentUserService = currentUserService.get();
    object.usersService = usersService.get();
    object.userWorm = userWorm.get();
    // This class's fields are set before the superclass injection runs. The superclass binding
    // must not rely on state that is set up later.
    supertype.injectMembers(object);
  }

}
