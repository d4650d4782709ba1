/*
 * Lets Dagger build a SchedulesActivity or fill in an existing one. attach resolves a binding for
 * each of the four injected services and for the superclass's members binding, and getDependencies
 * reports all five as member-injection dependencies. injectMembers copies each service binding's
 * value into the activity's package-private fields, then hands the same object to the superclass
 * binding. attach must run before get or injectMembers, because every binding field starts out
 * null.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.service.BookingService;
import com.beltavel.carmaridepool.service.CorridorService;
import com.beltavel.carmaridepool.service.CreditManagementService;
import com.beltavel.carmaridepool.service.UsersService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger adapter for the
 * {@link com.beltavel.carmaridepool.SchedulesActivity} class.
 *
 * @see dagger.ObjectGraph
 */
public final class SchedulesActivity$$InjectAdapter extends Binding<SchedulesActivity>
    implements MembersInjector<SchedulesActivity>, Provider<SchedulesActivity> {
  private Binding<CorridorService> corridorService;
  private Binding<BookingService> bookingService;
  private Binding<UsersService> usersService;
  private Binding<CreditManagementService> creditManagementService;
  private Binding<com.beltavel.carmaridepool.CarmaActivityActionBar> supertype;

  public SchedulesActivity$$InjectAdapter() {
    // The provide key is the class name and the members key adds the "members/" prefix; false
    // marks the binding as not a singleton, so each get call builds a new activity.
    super("com.beltavel.carmaridepool.SchedulesActivity", "members/com.beltavel.carmaridepool.SchedulesActivity", false, SchedulesActivity.class);
  }

  /**
   * {@inheritDoc}
   *
   * @throws RuntimeException if the bindings cannot be retrieved from the linker.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    corridorService = (Binding<CorridorService>) linker.requestBinding("com.beltavel.carmaridepool.service.CorridorService", SchedulesActivity.class, getClass().getClassLoader());
    bookingService = (Binding<BookingService>) linker.requestBinding("com.beltavel.carmaridepool.service.BookingService", SchedulesActivity.class, getClass().getClassLoader());
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", SchedulesActivity.class, getClass().getClassLoader());
    creditManagementService = (Binding<CreditManagementService>) linker.requestBinding("com.beltavel.carmaridepool.service.CreditManagementService", SchedulesActivity.class, getClass().getClassLoader());
    // The superclass is requested by its members key so that fields it declares are injected as
    // well; the false flag lets that superclass have no injected members of its own.
    supertype = (Binding<com.beltavel.carmaridepool.CarmaActivityActionBar>) linker.requestBinding("members/com.beltavel.carmaridepool.CarmaActivityActionBar", SchedulesActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into getBindings, because get uses the
    // no-argument constructor and needs no constructor arguments.
    injectMembersBindings.add(corridorService);
    injectMembersBindings.add(bookingService);
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(creditManagementService);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public SchedulesActivity get() {
    SchedulesActivity result = new SchedulesActivity();
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void injectMembers(SchedulesActivity object) {
    object.corridorService = corridorService.get();
    object.bookingService = bookingService.get();
    object.usersService = usersService.get();
    object.creditManagementService = creditManagementService.get();
    // This class's own four fields are set first, then the superclass binding fills the inherited
    // ones on the same object.
    supertype.injectMembers(object);
  }

}
