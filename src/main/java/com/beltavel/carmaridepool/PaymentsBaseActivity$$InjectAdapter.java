/*
 * Fills the injected fields of an existing PaymentsBaseActivity instance through the
 * dependency-injection linker. attach runs first and looks up one binding per field, plus a
 * members binding for CarmaActivityActionBar. getDependencies reports all of them as
 * members-injection dependencies. injectMembers then copies each binding's value into the object
 * and hands it to the parent's binding. PaymentsBaseActivity is abstract, so this adapter offers
 * no way to construct it, only to inject an instance that already exists.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.service.CreditManagementService;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PaymentsBaseActivity$$InjectAdapter extends Binding<PaymentsBaseActivity> implements MembersInjector<PaymentsBaseActivity> {
  private Binding<CarmaActivityActionBar> supertype;
  private Binding<CreditManagementService> creditManagementService;
  private Binding<Dao> userWorm;
  private Binding<CurrentUserService> currentUserService;
  private Binding<UsersService> usersService;

  public PaymentsBaseActivity$$InjectAdapter() {
    // The null provide key and the absence of a get method mean only the members key resolves
    // here; the false argument marks the binding as not a singleton.
    super(null, "members/com.beltavel.carmaridepool.PaymentsBaseActivity", false, PaymentsBaseActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    creditManagementService = (Binding<CreditManagementService>)
        linker.requestBinding("com.beltavel.carmaridepool.service.CreditManagementService", PaymentsBaseActivity.class, getClass().getClassLoader());
    // The key carries the Named USER qualifier, so it resolves to the Dao bound under that name
    // rather than an unqualified Dao.
    userWorm = (Binding<Dao>)
        linker.requestBinding("@javax.inject.Named(value=USER)/com.beltavel.carmaridepool.dao.Dao", PaymentsBaseActivity.class, getClass().getClassLoader());
    currentUserService = (Binding<CurrentUserService>)
        linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", PaymentsBaseActivity.class, getClass().getClassLoader());
    usersService = (Binding<UsersService>)
        linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", PaymentsBaseActivity.class, getClass().getClassLoader());
    // Requesting the parent's members key lets injectMembers chain into it, so the fields declared
    // on CarmaActivityActionBar are filled as well.
    supertype = (Binding<CarmaActivityActionBar>)
        linker.requestBinding("members/com.beltavel.carmaridepool.CarmaActivityActionBar", PaymentsBaseActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into getBindings, since this adapter never
    // constructs an instance.
    injectMembersBindings.add(creditManagementService);
    injectMembersBindings.add(userWorm);
    injectMembersBindings.add(currentUserService);
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(PaymentsBaseActivity object) {
    // attach must have run first: before it these binding fields are null and each get call would
    // throw.
    object.creditManagementService = creditManagementService.get();
    object.userWorm = userWorm.get();
    object.currentUserService = currentUserService.get();
    object.usersService = usersService.get();
    // Parent fields are filled last, after this class's four fields.
    supertype.injectMembers(object);
  }

}
