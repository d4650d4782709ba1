/*
 * Builds and fills SignupFacebookActivity instances for Dagger. attach looks up bindings for the
 * Facebook and users services, plus the members binding of SignupBaseActivity. getDependencies
 * reports those three so the linker can check them, and get and injectMembers use them. attach
 * must run before get or injectMembers, because until then the three binding fields are null.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.service.FacebookService;
import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Factory class for injecting {@link SignupFacebookActivity}
 */
public final class SignupFacebookActivity$$InjectAdapter extends Binding<SignupFacebookActivity> implements MembersInjector<SignupFacebookActivity>, Provider<SignupFacebookActivity> {
  private Binding<FacebookService> facebookService;
  private Binding<UsersService> usersService;
  private Binding<SignupBaseActivity> supertype;

  public SignupFacebookActivity$$InjectAdapter() {
    super("com.beltavel.carmaridepool.SignupFacebookActivity", "members/com.beltavel.carmaridepool.SignupFacebookActivity", false, SignupFacebookActivity.class);
  }

  @Override public void attach(Linker linker) {
    facebookService = (Binding<FacebookService>)linker.requestBinding("com.beltavel.carmaridepool.service.FacebookService", SignupFacebookActivity.class, getClass().getClassLoader());
    usersService = (Binding<UsersService>)linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", SignupFacebookActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the base class, so fields declared in
    // SignupBaseActivity are filled on this same object rather than on a second one.
    supertype = (Binding<SignupBaseActivity>)linker.requestBinding("members/com.beltavel.carmaridepool.SignupBaseActivity", SignupFacebookActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(facebookService);
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(supertype);
  }

  @Override public SignupFacebookActivity get() {
    SignupFacebookActivity result = new SignupFacebookActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Sets this class's two fields first, then hands the same object to the base-class binding so
   * the inherited injected fields are filled too.
   */
  @Override public void injectMembers(SignupFacebookActivity object) {
    object.facebookService = facebookService.get();
    object.usersService = usersService.get();
    supertype.injectMembers(object);
  }
}
