/*
 * Injects CCSMap by setting its own two fields, DenaliService and the USER-named Dao. It then
 * hands the same object to the BaseMap members binding, which fills the inherited fields. attach
 * must run before injectMembers so that all three bindings are linked.
 */
package com.beltavel.carmaridepool.util.mapLayer;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.service.DenaliService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CCSMap$$InjectAdapter extends Binding<CCSMap> implements MembersInjector<CCSMap> {
  private Binding<DenaliService> denaliService;
  private Binding<Dao> userWorm;
  private Binding<BaseMap> supertype;

  public CCSMap$$InjectAdapter() {
    super(null, "members/com.beltavel.carmaridepool.util.mapLayer.CCSMap", false, CCSMap.class);
  }

  @Override public void attach(Linker linker) {
    denaliService = (Binding<DenaliService>) linker.requestBinding("com.beltavel.carmaridepool.service.DenaliService", CCSMap.class, getClass().getClassLoader());
    userWorm = (Binding<Dao>) linker.requestBinding("@javax.inject.Named(value=USER)/com.beltavel.carmaridepool.dao.Dao", CCSMap.class, getClass().getClassLoader());
    // Requests BaseMap's members binding, not a provider, so only the inherited fields get filled
    // and no BaseMap is constructed.
    supertype = (Binding<BaseMap>) linker.requestBinding("members/com.beltavel.carmaridepool.util.mapLayer.BaseMap", CCSMap.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(denaliService);
    injectMembersBindings.add(userWorm);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(CCSMap object) {
    object.denaliService = denaliService.get();
    object.userWorm = userWorm.get();
    // CCSMap's userWorm hides BaseMap's field of the same name, so both are set: the one above
    // here, and BaseMap's through this call.
    supertype.injectMembers(object);
  }

}
