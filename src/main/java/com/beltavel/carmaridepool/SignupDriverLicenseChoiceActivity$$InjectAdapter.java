/*
 * Creates and injects SignupDriverLicenseChoiceActivity. attach resolves bindings for
 * CurrentUserService, the Dao qualified with @Named("USER"), UsersService and the members of
 * DriverLicenseChoiceBaseActivity. get builds a new activity, and injectMembers fills its three
 * fields before passing the object up to the parent's injector. All bindings stay null until
 * attach runs.
 */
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
 * A class for dependency injection
 */
public final class SignupDriverLicenseChoiceActivity$$InjectAdapter extends Binding<SignupDriverLicenseChoiceActivity> implements Provider<SignupDriverLicenseChoiceActivity>, MembersInjector<SignupDriverLicenseChoiceActivity> {
  private Binding<CurrentUserService> currentUserService;
  private Binding<Dao> userWorm;
  private Binding<UsersService> usersService;
  private Binding<DriverLicenseChoiceBaseActivity> supertype;

  public SignupDriverLicenseChoiceActivity$$InjectAdapter() {
    // Both a provide key and a members key are given, so this adapter can also construct the
    // activity through get, not only inject it.
    super("com.beltavel.carmaridepool.SignupDriverLicenseChoiceActivity", "members/com.beltavel.carmaridepool.SignupDriverLicenseChoiceActivity", false, com.beltavel.carmaridepool.SignupDriverLicenseChoiceActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    currentUserService = (Binding<CurrentUserService>) linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", com.beltavel.carmaridepool.SignupDriverLicenseChoiceActivity.class, getClass().getClassLoader());
    // The key string carries the Named qualifier, so only the Dao bound under "USER" matches.
    userWorm = (Binding<Dao>) linker.requestBinding("@javax.inject.Named(value=USER)/com.beltavel.carmaridepool.dao.Dao", com.beltavel.carmaridepool.SignupDriverLicenseChoiceActivity.class, getClass().getClassLoader());
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", com.beltavel.carmaridepool.SignupDriverLicenseChoiceActivity.class, getClass().getClassLoader());
    supertype = (Binding<DriverLicenseChoiceBaseActivity>) linker.requestBinding("members/com.beltavel.carmaridepool.DriverLicenseChoiceBaseActivity", com.beltavel.carmaridepool.SignupDriverLicenseChoiceActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // No constructor arguments are used, so getBindings stays empty and every binding is a members
    // dependency.
    injectMembersBindings.add(currentUserService);
    injectMembersBindings.add(userWorm);
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.beltavel.carmaridepool.SignupDriverLicenseChoiceActivity get() {
    com.beltavel.carmaridepool.SignupDriverLicenseChoiceActivity result = new com.beltavel.carmaridepool.SignupDriverLicenseChoiceActivity();
    // The activity is built with its no-argument constructor and is injected before it is
    // returned.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.beltavel.carmaridepool.SignupDriverLicenseChoiceActivity object) {
    object.currentUserService = currentUserService.get();
    object.userWorm = userWorm.get();
    object.usersService = usersService.get();
    // The parent's fields are injected last, after this class's own three fields.
    supertype.injectMembers(object);
  }

}
