/*
 * Builds and fills ToolsActivity for Dagger. attach resolves the Context binding, getDependencies
 * reports it, and get or injectMembers assign it to the activity's context field. No supertype
 * binding exists, so that field is the only one injected. attach must run before the other
 * methods.
 */
package com.beltavel.carmaridepool;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Factory class for injecting {@link ToolsActivity}
 */
public final class ToolsActivity$$InjectAdapter extends Binding<ToolsActivity> implements MembersInjector<ToolsActivity>, Provider<ToolsActivity> {
  private Binding<Context> context;

  public ToolsActivity$$InjectAdapter() {
    super("com.beltavel.carmaridepool.ToolsActivity", "members/com.beltavel.carmaridepool.ToolsActivity", false, ToolsActivity.class);
  }

  @Override public void attach(Linker linker) {
    context = (Binding<Context>)linker.requestBinding("android.content.Context", ToolsActivity.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(context);
  }

  @Override public ToolsActivity get() {
    ToolsActivity result = new ToolsActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ToolsActivity object) {
    object.context = context.get();
  }
}
