/*
 * Injects members of SignupBaseActivity. attach looks up a UsersService binding and the members
 * binding of EditProfileBaseActivity. injectMembers fills the usersService field from the first,
 * then hands the object to the second so the parent's fields get set too. attach must run before
 * injectMembers, since both bindings start as null.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A class for dependency injection
 */
public final class SignupBaseActivity$$InjectAdapter extends Binding<SignupBaseActivity> implements MembersInjector<SignupBaseActivity> {
  private Binding<UsersService> usersService;
  private Binding<EditProfileBaseActivity> supertype;

  public SignupBaseActivity$$InjectAdapter() {
    // The null first key means this adapter offers no way to construct the activity; it only
    // injects members into an instance that already exists.
    super(null, "members/com.beltavel.carmaridepool.SignupBaseActivity", false, com.beltavel.carmaridepool.SignupBaseActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", com.beltavel.carmaridepool.SignupBaseActivity.class, getClass().getClassLoader());
    supertype = (Binding<EditProfileBaseActivity>) linker.requestBinding("members/com.beltavel.carmaridepool.EditProfileBaseActivity", com.beltavel.carmaridepool.SignupBaseActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(SignupBaseActivity object) {
    object.usersService = usersService.get();
    supertype.injectMembers(object);
  }

}
