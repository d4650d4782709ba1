/*
 * Supplies SingleLineFormatter instances and injects their Context, CurrentUserService and
 * UsersService fields. attach resolves the three bindings through the linker, getDependencies
 * reports them as members dependencies, and injectMembers assigns each one from its binding.
 */
package com.beltavel.carmaridepool.util.log;

import android.content.Context;

import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SingleLineFormatter$$InjectAdapter extends Binding<SingleLineFormatter>
    implements
      MembersInjector<SingleLineFormatter>,
      Provider<SingleLineFormatter> {

  private Binding<Context> context;
  private Binding<CurrentUserService> currentUserService;
  private Binding<UsersService> usersService;

  public SingleLineFormatter$$InjectAdapter() {
    // The formatter can be both provided and member-injected under these keys. The false flag
    // marks it non-singleton, so each get() makes a new instance.
    super("com.beltavel.carmaridepool.util.log.SingleLineFormatter", "members/com.beltavel.carmaridepool.util.log.SingleLineFormatter", false, SingleLineFormatter.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", SingleLineFormatter.class, getClass().getClassLoader());
    currentUserService = (Binding<CurrentUserService>) linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", SingleLineFormatter.class, getClass().getClassLoader());
    // usersService is the one dependency JSONFormatter lacks; SingleLineFormatter reads the
    // current user's email through it on every event.
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", SingleLineFormatter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(context);
    injectMembersBindings.add(currentUserService);
    injectMembersBindings.add(usersService);
  }

  @Override
  public SingleLineFormatter get() {
    // The no-arg constructor already injects through IOCProvider; get() then assigns all three
    // fields again from this binding.
    SingleLineFormatter result = new SingleLineFormatter();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SingleLineFormatter object) {
    object.context = context.get();
    object.currentUserService = currentUserService.get();
    object.usersService = usersService.get();
  }

}
