/*
 * Injects the three dependency fields of BaseMap through Dagger's member-injection protocol.
 * attach asks the Linker for one binding per field, getDependencies reports those bindings as
 * members-injection dependencies, and injectMembers reads each binding and assigns the value to
 * the matching package-private field. attach must run before injectMembers, because the binding
 * fields stay null until then.
 */
package com.beltavel.carmaridepool.util.mapLayer;

import android.content.Context;

import com.beltavel.carmaridepool.dao.Dao;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import retrofit.RestAdapter;

public final class BaseMap$$InjectAdapter extends Binding<BaseMap> implements MembersInjector<BaseMap> {
  private Binding<Context> context;
  private Binding<Dao> userWorm;
  private Binding<RestAdapter> restAdapter;

  public BaseMap$$InjectAdapter() {
    // There is no provide key, only the "members/" key, so this binding can fill an existing
    // BaseMap but cannot create one.
    super(null, "members/com.beltavel.carmaridepool.util.mapLayer.BaseMap", false, BaseMap.class);
  }

  @Override public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", BaseMap.class, getClass().getClassLoader());
    // The key carries the Named(value=USER) qualifier, so it resolves only to the Dao bound under
    // that name, matching the field's @Named("USER").
    userWorm = (Binding<Dao>) linker.requestBinding("@javax.inject.Named(value=USER)/com.beltavel.carmaridepool.dao.Dao", BaseMap.class, getClass().getClassLoader());
    restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", BaseMap.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(context);
    injectMembersBindings.add(userWorm);
    injectMembersBindings.add(restAdapter);
  }

  @Override public void injectMembers(BaseMap object) {
    object.context = context.get();
    object.userWorm = userWorm.get();
    object.restAdapter = restAdapter.get();
  }

}
