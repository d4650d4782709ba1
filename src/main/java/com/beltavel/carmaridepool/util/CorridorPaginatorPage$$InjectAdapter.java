/*
 * Supplies Dagger field injection for CorridorPaginatorPage. attach looks up three bindings by key
 * through the Linker, and getDependencies reports them as member-injection dependencies.
 * injectMembers then copies each binding's current value into the page's package-visible fields.
 * attach must run before injectMembers, because the three binding fields stay null until it does.
 */
package com.beltavel.carmaridepool.util;

import android.content.Context;

import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CorridorPaginatorPage$$InjectAdapter extends Binding<CorridorPaginatorPage> implements MembersInjector<CorridorPaginatorPage> {
  private Binding<Context> context;
  private Binding<CurrentUserService> currentUserService;
  private Binding<UsersService> usersService;

  public CorridorPaginatorPage$$InjectAdapter() {
    // No provide key is passed, only a "members/" key, so this binding fills in the fields of an
    // existing page and never constructs one; false marks it as not a singleton.
    super(null, "members/com.beltavel.carmaridepool.util.CorridorPaginatorPage", false, CorridorPaginatorPage.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", CorridorPaginatorPage.class, getClass().getClassLoader());
    currentUserService = (Binding<CurrentUserService>) linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", CorridorPaginatorPage.class, getClass().getClassLoader());
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", CorridorPaginatorPage.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go only into the members set, because they are needed for field injection and not
    // for constructing the page.
    injectMembersBindings.add(context);
    injectMembersBindings.add(currentUserService);
    injectMembersBindings.add(usersService);
  }

  @Override
  public void injectMembers(CorridorPaginatorPage object) {
    object.context = context.get();
    object.currentUserService = currentUserService.get();
    object.usersService = usersService.get();
  }
}
