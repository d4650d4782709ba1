/*
 * Builds BookingService instances and fills their RestAdapter, CurrentUserService and UsersService
 * fields. The linker must call attach first, which resolves one binding per field. getDependencies
 * then reports those three bindings as members-injection dependencies. get or injectMembers copies
 * each binding's current value into the target, and calling either one before attach fails because
 * the binding fields are still null.
 */
package com.beltavel.carmaridepool.service;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * A {@link javax.inject.Provider provider} implementation that injects its members.
 */
public final class BookingService$$InjectAdapter extends Binding<BookingService> implements MembersInjector<BookingService>, Provider<BookingService> {
  private Binding<RestAdapter> restAdapter;
  private Binding<CurrentUserService> currentUserService;
  private Binding<UsersService> usersService;

  public BookingService$$InjectAdapter() {
    // The false flag leaves the binding unscoped, so every get call constructs a new
    // BookingService.
    super("com.beltavel.carmaridepool.service.BookingService", "members/com.beltavel.carmaridepool.service.BookingService", false, BookingService.class);
  }

  @Override
  public void attach(Linker linker) {
    restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", BookingService.class, getClass().getClassLoader());
    currentUserService = (Binding<CurrentUserService>) linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", BookingService.class, getClass().getClassLoader());
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", BookingService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(restAdapter);
    injectMembersBindings.add(currentUserService);
    injectMembersBindings.add(usersService);
  }

  @Override
  public BookingService get() {
    // BookingService's constructor already runs its own IOCProvider injection. injectMembers then
    // assigns the three fields again from the linked bindings.
    BookingService result = new BookingService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BookingService object) {
    object.restAdapter = restAdapter.get();
    object.currentUserService = currentUserService.get();
    object.usersService = usersService.get();
  }

}
