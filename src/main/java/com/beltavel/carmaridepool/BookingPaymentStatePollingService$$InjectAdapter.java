/*
 * Dagger binding that creates BookingPaymentStatePollingService and injects its fields. attach
 * requests the BookingService binding and the members binding of CarmaBaseService, and it must run
 * before the other methods. get builds a new service with the no-arg constructor. injectMembers
 * assigns bookingService before passing the object to the superclass binding for inherited fields.
 * getDependencies lists both bindings as member dependencies only, since nothing is passed to the
 * constructor.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.service.BookingService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BookingPaymentStatePollingService$$InjectAdapter extends Binding<BookingPaymentStatePollingService> implements Provider<BookingPaymentStatePollingService>, MembersInjector<BookingPaymentStatePollingService> {
  private Binding<BookingService> bookingService;
  private Binding<CarmaBaseService> supertype;

  public BookingPaymentStatePollingService$$InjectAdapter() {
    // NOT_SINGLETON: every get call returns a new instance.
    super("com.beltavel.carmaridepool.BookingPaymentStatePollingService", "members/com.beltavel.carmaridepool.BookingPaymentStatePollingService", NOT_SINGLETON, BookingPaymentStatePollingService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bookingService = (Binding<BookingService>) linker.requestBinding("com.beltavel.carmaridepool.service.BookingService", BookingPaymentStatePollingService.class, getClass().getClassLoader());
    // The members/ key asks only for field injection of CarmaBaseService; that class is never
    // constructed through this binding.
    supertype = (Binding<CarmaBaseService>) linker.requestBinding("members/com.beltavel.carmaridepool.CarmaBaseService", BookingPaymentStatePollingService.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bookingService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BookingPaymentStatePollingService get() {
    BookingPaymentStatePollingService result = new BookingPaymentStatePollingService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BookingPaymentStatePollingService object) {
    object.bookingService = bookingService.get();
    supertype.injectMembers(object);
  }

}
