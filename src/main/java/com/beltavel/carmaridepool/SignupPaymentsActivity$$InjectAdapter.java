/*
 * Builds and fills SignupPaymentsActivity instances for Dagger. attach resolves the users service
 * and the members binding of PaymentsBaseActivity, and getDependencies reports both to the linker.
 * get constructs the activity and then injects it. attach must run before get or injectMembers,
 * because the binding fields start out null.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Factory class for injecting {@link SignupPaymentsActivity}
 */
public final class SignupPaymentsActivity$$InjectAdapter extends Binding<SignupPaymentsActivity> implements MembersInjector<SignupPaymentsActivity>, Provider<SignupPaymentsActivity> {
  private Binding<UsersService> usersService;
  private Binding<PaymentsBaseActivity> supertype;

  public SignupPaymentsActivity$$InjectAdapter() {
    super("com.beltavel.carmaridepool.SignupPaymentsActivity", "members/com.beltavel.carmaridepool.SignupPaymentsActivity", false, SignupPaymentsActivity.class);
  }

  @Override public void attach(Linker linker) {
    usersService = (Binding<UsersService>)linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", SignupPaymentsActivity.class, getClass().getClassLoader());
    // The "members/" key requests only field injection for the base class, so fields declared in
    // PaymentsBaseActivity are filled on the same object.
    supertype = (Binding<PaymentsBaseActivity>)linker.requestBinding("members/com.beltavel.carmaridepool.PaymentsBaseActivity", SignupPaymentsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(supertype);
  }

  @Override public SignupPaymentsActivity get() {
    SignupPaymentsActivity result = new SignupPaymentsActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Sets usersService, then delegates to the base-class binding for the inherited fields.
   */
  @Override public void injectMembers(SignupPaymentsActivity object) {
    object.usersService = usersService.get();
    supertype.injectMembers(object);
  }
}
