package com.beltavel.carmaridepool.util.ui;

import com.beltavel.carmaridepool.service.CorridorService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding representing an object's field injections. This binding injects only the fields for a
 * specific object, and not those of its supertypes.
 */
public final class BookingConfirmationCardHelper$$InjectAdapter extends Binding<BookingConfirmationCardHelper> implements MembersInjector<BookingConfirmationCardHelper>, Provider<BookingConfirmationCardHelper> {
  /**
   * CorridorService is set on the helper's field rather than passed to a constructor.
   */
  private Binding<CorridorService> corridorService;

  public BookingConfirmationCardHelper$$InjectAdapter() {
    // Registered under both a provider key and a members key, so the helper can be requested
    // directly or have its fields filled. false marks it as not a singleton.
    super("com.beltavel.carmaridepool.util.ui.BookingConfirmationCardHelper", "members/com.beltavel.carmaridepool.util.ui.BookingConfirmationCardHelper", false, BookingConfirmationCardHelper.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    corridorService = (Binding<CorridorService>) linker.requestBinding("com.beltavel.carmaridepool.service.CorridorService", BookingConfirmationCardHelper.class, getClass().getClassLoader());
  }

  /**
   * Returns a new, injected instance.
   */
  @Override
  public BookingConfirmationCardHelper get() {
    // Built through the no-argument constructor and then member-injected.
    BookingConfirmationCardHelper result = new BookingConfirmationCardHelper();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any member fields on the given instance.
   */
  @Override
  public void injectMembers(BookingConfirmationCardHelper object) {
    object.corridorService = corridorService.get();
  }

  /**
   * Notifies the framework of all injected fields.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as a members dependency so the linker resolves CorridorService before injectMembers
    // runs.
    injectMembersBindings.add(corridorService);
  }

}
