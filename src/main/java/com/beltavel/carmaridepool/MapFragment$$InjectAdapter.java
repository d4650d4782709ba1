/*
 * Supplies and fills MapFragment instances for the Dagger object graph. attach must run before
 * getDependencies, get or injectMembers, because it resolves by key the seven field bindings and
 * the RxFragment supertype binding that the other methods read; until then those fields are null.
 * get builds a fragment with the no-argument constructor and hands it to injectMembers.
 * injectMembers copies one value from each field binding into the matching package-visible field
 * of MapFragment, then lets the supertype binding inject the inherited members.
 */
package com.beltavel.carmaridepool;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.service.BookingService;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.service.bluetooth.CarmaBluetoothConnectionService;
import com.beltavel.carmaridepool.util.analytics.Analytics;
import com.trello.rxlifecycle.components.support.RxFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * A Binding<MapFragment> implementation which satisfies
 * Dagger's infrastructure requirements including:
 *
 * - Injecting the annotated fields.
 * - Injecting the fields annotated with @Inject.
 */
public final class MapFragment$$InjectAdapter extends Binding<MapFragment> implements MembersInjector<MapFragment>, Provider<MapFragment> {
  /**
   * Keyed by the Named USER qualifier, so it resolves only to a Dao bound under that name and not
   * to an unqualified Dao.
   */
  private Binding<Dao> userWorm;
  private Binding<CurrentUserService> currentUserService;
  private Binding<UsersService> usersService;
  private Binding<RestAdapter> restAdapter;
  private Binding<BookingService> bookingService;
  private Binding<Analytics> analytics;
  private Binding<CarmaBluetoothConnectionService> carmaBluetoothConnectionService;
  private Binding<RxFragment> supertype;

  public MapFragment$$InjectAdapter() {
    // The first key is used when the fragment is requested as a dependency, and the second when an
    // existing fragment only needs member injection; NOT_SINGLETON means each get call builds a
    // new fragment.
    super("com.beltavel.carmaridepool.MapFragment", "members/com.beltavel.carmaridepool.MapFragment", NOT_SINGLETON, MapFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    userWorm = (Binding<Dao>) linker.requestBinding("@javax.inject.Named(value=USER)/com.beltavel.carmaridepool.dao.Dao", MapFragment.class, getClass().getClassLoader());
    currentUserService = (Binding<CurrentUserService>) linker.requestBinding("com.beltavel.carmaridepool.service.CurrentUserService", MapFragment.class, getClass().getClassLoader());
    usersService = (Binding<UsersService>) linker.requestBinding("com.beltavel.carmaridepool.service.UsersService", MapFragment.class, getClass().getClassLoader());
    restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", MapFragment.class, getClass().getClassLoader());
    bookingService = (Binding<BookingService>) linker.requestBinding("com.beltavel.carmaridepool.service.BookingService", MapFragment.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.beltavel.carmaridepool.util.analytics.Analytics", MapFragment.class, getClass().getClassLoader());
    carmaBluetoothConnectionService = (Binding<CarmaBluetoothConnectionService>) linker.requestBinding("com.beltavel.carmaridepool.service.bluetooth.CarmaBluetoothConnectionService", MapFragment.class, getClass().getClassLoader());
    // Uses the members key, so this binding only injects RxFragment's own fields into an existing
    // object and is never asked to construct one.
    supertype = (Binding<RxFragment>) linker.requestBinding("members/com.trello.rxlifecycle.components.support.RxFragment", MapFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All eight bindings go into the members set and none into the get set, because the fragment
    // is built with its no-argument constructor and needs them only for field injection.
    injectMembersBindings.add(userWorm);
    injectMembersBindings.add(currentUserService);
    injectMembersBindings.add(usersService);
    injectMembersBindings.add(restAdapter);
    injectMembersBindings.add(bookingService);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(carmaBluetoothConnectionService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MapFragment get() {
    MapFragment result = new MapFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MapFragment object) {
    object.userWorm = userWorm.get();
    object.currentUserService = currentUserService.get();
    object.usersService = usersService.get();
    object.restAdapter = restAdapter.get();
    object.bookingService = bookingService.get();
    object.analytics = analytics.get();
    object.carmaBluetoothConnectionService = carmaBluetoothConnectionService.get();
    // Runs after the fragment's own fields are set, so whatever the superclass injects is filled
    // last.
    supertype.injectMembers(object);
  }

}
