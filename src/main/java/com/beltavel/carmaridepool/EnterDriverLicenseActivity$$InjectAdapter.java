/*
 * Supplies EnterDriverLicenseActivity with its injected services for the Dagger 1 object graph.
 * attach resolves one binding per injected field, plus one binding for the members of
 * CarmaActivityActionBar. getDependencies reports all of them as members-injection dependencies.
 * injectMembers copies each resolved value into the activity and then lets the superclass binding
 * fill the inherited fields. attach must run first, because every binding field is null until
 * then.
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

import retrofit.RestAdapter;

public final class EnterDriverLicenseActivity$$InjectAdapter extends Binding<EnterDriverLicenseActivity> implements MembersInjector<EnterDriverLicenseActivity>, Provider<EnterDriverLicenseActivity> {
  private Binding<RestAdapter> restAdapter;
  private Binding<UsersService> usersService;
  private Binding<CurrentUserService> currentUserService;
  private Binding<Dao> userWorm;
  private Binding<CarmaActivityActionBar> supertype;

  public EnterDriverLicenseActivity$$InjectAdapter() {
    // The first key is the provide key and the second is the members key; false marks the binding
    // as not a singleton.
    super("com.beltavel.carmaridepool.EnterDriverLicenseActivity", "members/com.beltavel.carmaridepool.EnterDriverLicenseActivity", false, EnterDriverLicenseActivity.class);
  }
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", EnterDriverLicenseActivity.class, getClass().getClassLoader());
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", EnterDriverLicenseActivity.class, getClass().getClassLoader());
    currentUserService = (Binding<CurrentUserService>) linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", EnterDriverLicenseActivity.class, getClass().getClassLoader());
    // The key carries the Named("USER") qualifier, so this binding matches only the Dao bound
    // under that name, not an unqualified Dao.
    userWorm = (Binding<Dao>) linker.requestBinding("@javax.inject.Named(value=USER)/com.beltavel.carmaridepool.dao.Dao", EnterDriverLicenseActivity.class, getClass().getClassLoader());
    supertype = (Binding<CarmaActivityActionBar>) linker.requestBinding("members/com.beltavel.carmaridepool.CarmaActivityActionBar", EnterDriverLicenseActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(restAdapter);
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(currentUserService);
    injectMembersBindings.add(userWorm);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EnterDriverLicenseActivity get() {
    // Builds the activity with its no-argument constructor and injects it the same way as an
    // existing instance.
    EnterDriverLicenseActivity result = new EnterDriverLicenseActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EnterDriverLicenseActivity object) {
    object.restAdapter = restAdapter.get();
    object.usersService = usersService.get();
    object.currentUserService = currentUserService.get();
    object.userWorm = userWorm.get();
    // Runs after the four own fields are set, filling the fields the activity inherits from
    // CarmaActivityActionBar.
    supertype.injectMembers(object);
  }

}
