/*
 * Supplies CCSBookingActivity instances for Dagger and fills their injected fields. attach
 * resolves three bindings: the service, the Dao qualified by @Named("SHARED"), and the
 * superclass's members. get and injectMembers then read those bindings. attach must run through
 * the Linker first, because until then all three binding fields are null.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.service.DenaliService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CCSBookingActivity$$InjectAdapter extends Binding<CCSBookingActivity> implements Provider<CCSBookingActivity>, MembersInjector<CCSBookingActivity> {
  private Binding<DenaliService> denaliService;
  private Binding<Dao> sharedWorm;
  private Binding<CarmaActivityActionBar> supertype;

  public CCSBookingActivity$$InjectAdapter() {
    // The "members/" key lets the activity be requested for field injection alone, and false marks
    // it as not a singleton, so each get builds a new instance.
    super("com.beltavel.carmaridepool.CCSBookingActivity", "members/com.beltavel.carmaridepool.CCSBookingActivity", false, com.beltavel.carmaridepool.CCSBookingActivity.class);
  }

  @Override public void attach(Linker linker) {
    denaliService = (Binding<DenaliService>)linker.requestBinding("com.beltavel.carmaridepool.service.DenaliService", com.beltavel.carmaridepool.CCSBookingActivity.class, getClass().getClassLoader());
    sharedWorm = (Binding<Dao>)linker.requestBinding("@javax.inject.Named(value=SHARED)/com.beltavel.carmaridepool.dao.Dao", com.beltavel.carmaridepool.CCSBookingActivity.class, getClass().getClassLoader());
    // This key names members only, so the binding injects fields declared on the superclass
    // without constructing anything.
    supertype = (Binding<CarmaActivityActionBar>)linker.requestBinding("members/com.beltavel.carmaridepool.CarmaActivityActionBar", com.beltavel.carmaridepool.CCSBookingActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * All three go into the members set and none into the get set, because get uses the no-argument
   * constructor and needs nothing else.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(denaliService);
    injectMembersBindings.add(sharedWorm);
    injectMembersBindings.add(supertype);
  }

  @Override public com.beltavel.carmaridepool.CCSBookingActivity get() {
    com.beltavel.carmaridepool.CCSBookingActivity result = new com.beltavel.carmaridepool.CCSBookingActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(com.beltavel.carmaridepool.CCSBookingActivity object) {
    object.denaliService = denaliService.get();
    object.sharedWorm = sharedWorm.get();
    // Superclass fields are filled after this class's own two fields.
    supertype.injectMembers(object);
  }

}
