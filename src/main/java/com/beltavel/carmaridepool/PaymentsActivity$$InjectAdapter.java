/*
 * Dagger binding for PaymentsActivity that builds the activity and fills its injected fields.
 * attach must run first: it asks the Linker for bindings for the two services and for the
 * superclass's members-only key, and stores them in the three fields. getDependencies reports
 * those bindings. get and injectMembers then read the services from them and hand the superclass
 * fields to the supertype binding.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.service.CreditManagementService;
import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PaymentsActivity$$InjectAdapter extends Binding<PaymentsActivity> implements MembersInjector<PaymentsActivity>, Provider<PaymentsActivity> {
  private Binding<CreditManagementService> creditManagementService;
  private Binding<UsersService> usersService;
  private Binding<PaymentsBaseActivity> supertype;

  public PaymentsActivity$$InjectAdapter() {
    // Passes the provider key, the members key prefixed with "members/", false for the singleton
    // flag, and the class that needs the binding.
    super("com.beltavel.carmaridepool.PaymentsActivity", "members/com.beltavel.carmaridepool.PaymentsActivity", false, PaymentsActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    creditManagementService = (Binding<CreditManagementService>) linker.requestBinding("com.beltavel.carmaridepool.service.CreditManagementService", PaymentsActivity.class, getClass().getClassLoader());
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", PaymentsActivity.class, getClass().getClassLoader());
    // Uses the members-only key, so the superclass's injected fields are resolved without needing
    // a way to construct it.
    supertype = (Binding<PaymentsBaseActivity>) linker.requestBinding("members/com.beltavel.carmaridepool.PaymentsBaseActivity", PaymentsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members-injection set because they fill fields of an existing object
    // rather than feed a constructor.
    injectMembersBindings.add(creditManagementService);
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PaymentsActivity get() {
    PaymentsActivity result = new PaymentsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PaymentsActivity object) {
    // Before attach has run these fields are null, so injecting members earlier would fail.
    object.creditManagementService = creditManagementService.get();
    object.usersService = usersService.get();
    supertype.injectMembers(object);
  }

}
