package com.beltavel.carmaridepool.util.ui;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A Binding representing an object's field injections. This binding injects only the fields for a
 * specific object, and not those of its supertypes.
 */
public final class CCSCarSliderAdapter$$InjectAdapter extends Binding<CCSCarSliderAdapter> implements MembersInjector<CCSCarSliderAdapter> {
  private Binding<Context> context;

  public CCSCarSliderAdapter$$InjectAdapter() {
    // The provider key is null, so this binding only fills the fields of an adapter created
    // elsewhere and never constructs one.
    super(null, "members/com.beltavel.carmaridepool.util.ui.CCSCarSliderAdapter", false, CCSCarSliderAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", CCSCarSliderAdapter.class, getClass().getClassLoader());
  }

  /**
   * Injects any member fields on the given instance.
   */
  @Override
  public void injectMembers(CCSCarSliderAdapter object) {
    // Fills the Context that instantiateItem uses for inflating and for resources.
    object.context = context.get();
  }

  /**
   * Notifies the framework of all injected fields.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(context);
  }

}
