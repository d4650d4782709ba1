/*
 * Supplies HelpActivity instances to Dagger and fills their injected fields. attach looks up
 * bindings for the RestAdapter, the Dao named USER and the CarmaActivityActionBar members
 * injector. getDependencies reports those bindings, and get and injectMembers then use them.
 * attach must run before get or injectMembers, because the binding fields stay null until it does.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.dao.Dao;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class HelpActivity$$InjectAdapter extends Binding<HelpActivity> implements Provider<HelpActivity>, MembersInjector<HelpActivity> {
  private Binding<RestAdapter> restAdapter;
  private Binding<Dao> userWorm;
  private Binding<CarmaActivityActionBar> supertype;

  public HelpActivity$$InjectAdapter() {
    // The two keys are the provide key and the members key; false makes this binding not a
    // singleton, so every get call builds a new activity.
    super("com.beltavel.carmaridepool.HelpActivity", "members/com.beltavel.carmaridepool.HelpActivity", false, HelpActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", HelpActivity.class, getClass().getClassLoader());
    userWorm = (Binding<Dao>) linker.requestBinding("@javax.inject.Named(value=USER)/com.beltavel.carmaridepool.dao.Dao", HelpActivity.class, getClass().getClassLoader());
    // Requests the superclass's members binding rather than a provider, so that fields declared in
    // CarmaActivityActionBar are injected too.
    supertype = (Binding<CarmaActivityActionBar>) linker.requestBinding("members/com.beltavel.carmaridepool.CarmaActivityActionBar", HelpActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings are members-injection dependencies, since get builds the activity with
    // the no-argument constructor and needs nothing for construction.
    injectMembersBindings.add(restAdapter);
    injectMembersBindings.add(userWorm);
    injectMembersBindings.add(supertype);
  }

  @Override
  public HelpActivity get() {
    HelpActivity result = new HelpActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HelpActivity object) {
    object.restAdapter = restAdapter.get();
    object.userWorm = userWorm.get();
    // Runs after this class's own fields are assigned, so the inherited injected fields are filled
    // in as well.
    supertype.injectMembers(object);
  }

}
