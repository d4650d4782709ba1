/*
 * Dagger binding that creates BookingListActivity and fills its injected fields. attach must run
 * first. It asks the linker for the Dao bound under the name USER, the BookingService, and the
 * members binding of CarmaActivityActionBar. getDependencies reports all three as member
 * dependencies. get builds an activity with the no-arg constructor and runs injectMembers on it.
 * injectMembers assigns userWorm and bookingService from their bindings, then hands the object to
 * the superclass binding for inherited fields.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.service.BookingService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BookingListActivity$$InjectAdapter extends Binding<BookingListActivity> implements Provider<BookingListActivity>, MembersInjector<BookingListActivity> {
  private Binding<Dao> userWorm;
  private Binding<BookingService> bookingService;
  private Binding<CarmaActivityActionBar> supertype;

  public BookingListActivity$$InjectAdapter() {
    // NOT_SINGLETON means every get call yields a new activity. The second key is the
    // members-injection key, used when only the fields are injected.
    super("com.beltavel.carmaridepool.BookingListActivity", "members/com.beltavel.carmaridepool.BookingListActivity", NOT_SINGLETON, BookingListActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userWorm = (Binding<Dao>) linker.requestBinding("@javax.inject.Named(value=USER)/com.beltavel.carmaridepool.dao.Dao", BookingListActivity.class, getClass().getClassLoader());
    bookingService = (Binding<BookingService>) linker.requestBinding("com.beltavel.carmaridepool.service.BookingService", BookingListActivity.class, getClass().getClassLoader());
    // The members/ key asks only for field injection of CarmaActivityActionBar, so this binding
    // never constructs the superclass on its own.
    supertype = (Binding<CarmaActivityActionBar>) linker.requestBinding("members/com.beltavel.carmaridepool.CarmaActivityActionBar", BookingListActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userWorm);
    injectMembersBindings.add(bookingService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BookingListActivity get() {
    BookingListActivity result = new BookingListActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BookingListActivity object) {
    object.userWorm = userWorm.get();
    object.bookingService = bookingService.get();
    supertype.injectMembers(object);
  }

}
