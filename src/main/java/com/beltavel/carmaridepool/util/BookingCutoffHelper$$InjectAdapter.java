/*
 * Binds BookingCutoffHelper into a Dagger object graph. attach asks the Linker for the
 * UsersService binding, getDependencies reports it as a members-injection dependency, and get
 * builds a helper with its no-argument constructor and then fills its usersService field. attach
 * must run before get or injectMembers, because usersService is null until then.
 */
package com.beltavel.carmaridepool.util;

import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BookingCutoffHelper$$InjectAdapter extends Binding<BookingCutoffHelper> implements MembersInjector<BookingCutoffHelper>, Provider<BookingCutoffHelper> {
  private Binding<UsersService> usersService;

  public BookingCutoffHelper$$InjectAdapter() {
    // The members/ key is used for members injection, and false marks this binding as not a
    // singleton, so each get builds a new helper.
    super("com.beltavel.carmaridepool.util.BookingCutoffHelper", "members/com.beltavel.carmaridepool.util.BookingCutoffHelper", false, com.beltavel.carmaridepool.util.BookingCutoffHelper.class);
  }
  @Override
  public void attach(Linker linker) {
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", com.beltavel.carmaridepool.util.BookingCutoffHelper.class, getClass().getClassLoader());
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(usersService);
  }
  @Override
  public BookingCutoffHelper get() {
    BookingCutoffHelper result = new BookingCutoffHelper();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(BookingCutoffHelper object) {
    object.usersService = usersService.get();
  }
}
