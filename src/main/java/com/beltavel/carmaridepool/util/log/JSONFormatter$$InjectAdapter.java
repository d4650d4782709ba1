/*
 * Supplies JSONFormatter instances and fills their Context and CurrentUserService fields from the
 * object graph. attach looks up both bindings once, and injectMembers reads them with get() on
 * each use.
 */
package com.beltavel.carmaridepool.util.log;

import android.content.Context;

import com.beltavel.carmaridepool.service.CurrentUserService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class JSONFormatter$$InjectAdapter extends Binding<JSONFormatter>
    implements
      MembersInjector<JSONFormatter>,
      Provider<JSONFormatter> {

  private Binding<Context> context;
  private Binding<CurrentUserService> currentUserService;

  public JSONFormatter$$InjectAdapter() {
    // Keyed both for providing and for members injection. The false flag marks it non-singleton,
    // so each get() builds a new formatter.
    super("com.beltavel.carmaridepool.util.log.JSONFormatter", "members/com.beltavel.carmaridepool.util.log.JSONFormatter", false, JSONFormatter.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", JSONFormatter.class, getClass().getClassLoader());
    currentUserService = (Binding<CurrentUserService>) linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", JSONFormatter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(context);
    injectMembersBindings.add(currentUserService);
  }

  @Override
  public JSONFormatter get() {
    // The no-arg constructor itself injects through IOCProvider; both fields are then assigned
    // again from this binding's dependencies.
    JSONFormatter result = new JSONFormatter();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(JSONFormatter object) {
    object.context = context.get();
    object.currentUserService = currentUserService.get();
  }

}
